/*
 * Two-level bitmap cache plus resource decoding. An access-ordered static hard cache holds up to
 * HARD_CACHE_CAPACITY bitmaps, and DrawableCache moves the eldest into the static soft cache when
 * a put exceeds that. getBitmap(String) checks the hard cache under its lock, then the soft cache.
 * putBitmap writes only to the hard cache, and every instance shares both caches.
 */
package com.tortemex.openbook.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class DrawableUtil {
	/**
	 * Used to reference existing bitmaps
	 */
	final static ConcurrentHashMap<String, SoftReference<Bitmap>> sSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(8);

	/**
	 * Maximum number of bitmaps kept in the hard cache
	 */
	static final int HARD_CACHE_CAPACITY = 16;
	
	private static final HashMap<String, Bitmap> sHardBitmapCache = new DrawableCache(HARD_CACHE_CAPACITY / 2, 0.75f, true);
    
	private Bitmap bitmap = null;	
	private String path;	
	private String shopType;	
	private SoftReference<Bitmap> srf = null;	
	private HashMap<String, SoftReference<Bitmap>> imageCache = null;
	
	public static Bitmap getBitmap(Context context) {
		Bitmap bitmap = null;
		// Decodes sun_am001 through sun_am0033 in turn but returns only the last; a missing name
		// gives id 0, so openRawResource throws.
		for (int i = 1; i <= 33; i++) {
			String fileName = "sun_am00" + i;
			int resID = context.getResources().getIdentifier(fileName, "drawable",
					context.getPackageName());
			bitmap = readBitMap(context, resID);
		}
		
		return bitmap;
	}
	
	private void init() {
		imageCache = new HashMap<String, SoftReference<Bitmap>>();
	}

	public static Bitmap readBitMap(Context context, int resID) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resID);
		return BitmapFactory.decodeStream(is, null, opt);
	}
	
	public Bitmap getBitmap(String key)
	{
			synchronized (sHardBitmapCache)
			{
				final Bitmap bitmap = sHardBitmapCache.get(key);
				if (bitmap != null)
				{
					// Re-inserting places the key at the newest end, so it is evicted last.
					sHardBitmapCache.remove(key);
					sHardBitmapCache.put(key, bitmap);
					return bitmap;
				}
			}

			SoftReference<Bitmap> bitmapReference = sSoftBitmapCache.get(key);
			if (bitmapReference != null)
			{
				final Bitmap bitmap = bitmapReference.get();
				if (bitmap != null)
				{
					// A soft hit is not promoted back into the hard cache; a cleared reference is
					// dropped below.
					return bitmap;
				} else
				{
					sSoftBitmapCache.remove(key);
				}
			}
		return null;
	}
	
	public void putBitmap(String key, Bitmap bitmap)
	{
		synchronized (sHardBitmapCache)
		{
			if (sHardBitmapCache != null)
			{
				// With 16 entries, a 17th put makes size 17 > 16, so the eldest moves to the soft
				// cache.
				sHardBitmapCache.put(key, bitmap);
			}
		}
	}

}
