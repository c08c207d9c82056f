/*
 * Loads bitmaps into ImageViews. A cache hit is shown at once. Otherwise the default drawable is
 * set, the loader runs on AsyncTask's pool, and any non-null bitmap is cached from the worker and
 * then posted to the main thread. The url tag, set first, decides on arrival whether the view
 * still wants the bitmap.
 */
package com.renmevik.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.renmevik.loader.service.AbstractLoader;
import com.renmevik.loader.service.SoftCache;

/**<b>图片加载器<b><br>
 * 加载期间显示默认图片,结果缓存在内存中;
 * 只有当ImageView的tag仍是该url时才设置图片,避免复用的列表项显示错位的图片.
 *
 */
public class ImageLoader2 {
	private final AbstractLoader<String, Bitmap> loader;
	private final Drawable defaultImage;
	private final SoftCache<Bitmap> cache = new SoftCache<Bitmap>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader2(AbstractLoader<String, Bitmap> loader, Drawable defaultImage) {
		this.loader = loader;
		this.defaultImage = defaultImage;
	}

	public void startLoading(final LoadTask<String, ImageView, ?> task) {
		final String url = task.getParam();
		final ImageView view = task.getContext();
		view.setTag(url);
		// A null url skips the cache lookup.
		Bitmap cached = url != null ? cache.get(url) : null;
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		view.setImageDrawable(defaultImage);
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = loader.fetch(url);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				// Cached before the post, so a later request for this url hits the cache even if
				// this view was reused meanwhile.
				if (bitmap != null)
					cache.put(url, bitmap);
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A failed load leaves the default image showing.
						if (result != null && url.equals(view.getTag()))
							view.setImageBitmap(result);
					}
				});
			}
		});
	}

	/**从内存缓存中去掉url的图片,不回收(视图可能仍在显示它).
	 */
	public void removeItem(String url) {
		if (url != null)
			cache.remove(url);
	}

	/**清空内存缓存,缓存中的图片会被回收.
	 */
	public void clearCache() {
		cache.clear();
	}
}
