/*
 * Keeps values in a SoftCache owned by this instance: store ignores nulls and reports false,
 * remove ignores null keys, and clear empties everything.
 */
package com.renmevik.loader.service;

/**<b>内存存储<b><br>
 * 结果以软引用保存在内存中,内存不足时可能被回收.
 *
 * @param <T> 结果类型
 */
public final class MemoryStore<T> extends WritableLoader<String, T> {
	private final SoftCache<T> cache = new SoftCache<T>();

	@Override
	protected final T load(String key) {
		return cache.get(key);
	}

	/**null值不存储.
	 */
	@Override
	public final boolean store(String key, T value) {
		if (value == null)
			return false;
		cache.put(key, value);
		return true;
	}

	@Override
	protected final void remove(String key) {
		if (key != null)
			cache.remove(key);
	}

	public final void clear() {
		cache.clear();
	}
}
