/*
 * Maps String keys to soft references, so the garbage collector may clear a value while its key
 * stays. get therefore gives null both for a missing key and for a collected value.
 */
package com.renmevik.loader.service;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

/**<b>缓存类,利用软引用存储对象<b><br>
 * 该类不是加载器,所以没有继承父类.主要是用于提供一些缓存方法.<br>
 * 内存不足时垃圾收集器会回收软引用的对象.
 *
 * @param <T> 缓存的对象类型
 *
 */
public final class SoftCache<T> {
	/**存储的基础数据结构采用了线程安全的ConcurrentHashMap.
	 *
	 */
	protected final ConcurrentHashMap<String, SoftReference<T>> entries = new ConcurrentHashMap<String, SoftReference<T>>();

	/** 清除缓存,释放所有引用,并回收图片内存
	 *
	 */
	public final void clear() {
		// Bitmaps are recycled before their references are cleared, so their pixel memory is
		// released at once.
		for (SoftReference<T> sr : entries.values()) {
			if(sr.get() instanceof Bitmap){
				((Bitmap)sr.get()).recycle();
			}
			sr.clear();
			sr.enqueue();
		}
		entries.clear();
	}

	/**去掉key对应的对象,不回收图片.
	 */
	public final void remove(String key) {
		entries.remove(key);
	}

	public final void put(String key, T entry) {
		SoftReference<T> sr=new SoftReference<T>(entry);
		entries.put(key, sr);
	}


	/**
	 * True whenever the key is present, even if its value was collected, so a following get can
	 * still return null.
	 */
	public final boolean contains(String key) {
		if (entries.containsKey(key)) {
			if (entries.get(key) != null)
				return true;
			else
				return false;
		}
		return false;
	}
	
	/**根据Key返回其对应的值
	 * @param key 键值
	 * @return
	 */
	public final T get(String key) {
		SoftReference<T> temp=entries.get(key);
		return temp!=null?temp.get():null;
	}

}
