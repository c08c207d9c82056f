package com.tortemex.openbook.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

class DrawableCache extends LinkedHashMap<String, Bitmap> {
	private static final long serialVersionUID = -57738079457331894L;
	
	/**
	 * Constructor
	 * 
	 * @param initialCapacity
	 * @param loadFactor
	 * @param accessOrder
	 */
	DrawableCache(final int initialCapacity, final float loadFactor, final boolean accessOrder) {
		super(initialCapacity, loadFactor, accessOrder);
	}
	
	/**
	 * Override this method to move eldest item to SoftCache
	 */
	@Override
	protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
		// Runs after every put.
		final boolean isKick = size() > DrawableUtil.HARD_CACHE_CAPACITY;
		if (isKick) {
			// The eldest entry is the least recently used one. Moving it to the soft cache keeps
			// it reachable until the garbage collector needs the memory.
			DrawableUtil.sSoftBitmapCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
		}
		
		return isKick;
	}
}
