/*
 * Single shared image loader. startLoading hands a url and an ImageView to an ImageLoader2 that is
 * created on first use. ResourceCacheManager forwards cache removals to that same ImageLoader2.
 */
package com.jaltavia.loader;

import android.content.Context;
import android.widget.ImageView;

import com.renmevik.loader.ImageLoader2;
import com.renmevik.loader.LoadTask;
import com.renmevik.loader.service.LoaderFactory;

import java.io.File;

/**
 * 全局图片加载器, 由{@link ImageLoader2}完成加载和内存缓存.
 * 图片先从磁盘缓存(应用缓存目录下的images)读取,没有时从网络下载.
 */
public class ImageLoader {
	private static final ImageLoader instance = new ImageLoader();
	private static final ResourceCacheManager cacheManager = new ResourceCacheManager();
	private ImageLoader2 loader;

	/** 内存缓存管理 */
	public static class ResourceCacheManager {
		/** 从内存缓存中去掉url的图片 */
		public void removeItem(String url) {
			// Before the first startLoading there is no ImageLoader2, so removing and clearing do
			// nothing.
			ImageLoader2 loader = instance.loader;
			if (loader != null)
				loader.removeItem(url);
		}

		public void clearCache() {
			ImageLoader2 loader = instance.loader;
			if (loader != null)
				loader.clearCache();
		}
	}

	private ImageLoader() {
	}

	public static ImageLoader getInstance() {
		return instance;
	}

	public static ResourceCacheManager getResourceCacheManager() {
		return cacheManager;
	}

	public void startLoading(LoadContext context) {
		loader(context.target.getContext()).startLoading(new LoadTask<String, ImageView, Object>(context.url, context.target));
	}

	private synchronized ImageLoader2 loader(Context context) {
		if (loader == null) {
			// The application context is used, so the shared loader and its cache directory do not
			// depend on the view that first asked.
			Context app = context.getApplicationContext();
			loader = new ImageLoader2(LoaderFactory.createBitmapLoader(new File(app.getCacheDir(), "images"), app), null);
		}
		return loader;
	}
}
