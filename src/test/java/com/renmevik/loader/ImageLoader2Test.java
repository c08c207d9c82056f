/*
 * Checks that ImageLoader2 shows a placeholder while a load runs. A view given a new URL must keep
 * that URL's image when a slower, older load finishes later, and a cached image must be shown at
 * once. The loader's "old" load blocks on a latch that the test opens, which fixes the order in
 * which the loads finish.
 */
package com.renmevik.loader;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.renmevik.loader.service.AbstractLoader;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.tortemex.openbook.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ImageLoader2Test {
	final Bitmap old = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
	final Bitmap current = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
	final CountDownLatch release = new CountDownLatch(1);

	/** "old" answers only when released, "current" at once. */
	class Covers extends AbstractLoader<String, Bitmap> {
		protected Bitmap load(String url) {
			// Every URL but "old" answers at once with current.
			if (!url.equals("old"))
				return current;
			try {
				release.await();
			} catch (InterruptedException e) {
			}
			return old;
		}

		protected void remove(String url) {
		}
	}

	private static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	private static void awaitPost() throws InterruptedException {
		// Waits, up to about 5 s, until the main looper has work queued, then runs it.
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
			Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aRecycledViewKeepsTheImageOfItsCurrentUrl() throws Exception {
		Drawable placeholder = new ColorDrawable(0xff808080);
		ImageLoader2 loader = new ImageLoader2(new Covers(), placeholder);
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());

		loader.startLoading(new LoadTask<String, ImageView, Object>("old", view));
		assertSame(placeholder, view.getDrawable());
		loader.startLoading(new LoadTask<String, ImageView, Object>("current", view));
		awaitPost();
		assertSame(current, shown(view));

		release.countDown();
		awaitPost();
		// The late "old" result must not replace the image of the view's current URL.
		assertSame(current, shown(view));

		// from the memory cache, with no placeholder in between
		ImageView other = new ImageView(RuntimeEnvironment.getApplication());
		loader.startLoading(new LoadTask<String, ImageView, Object>("old", other));
		// Shown right away with no idling, so the image came from memory.
		assertSame(old, shown(other));
	}
}
