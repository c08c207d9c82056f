/*
 * Maps each key to one file in the given directory. load returns null both for a missing file and
 * for an IOException while reading, and store returns false for a null value or a write
 * IOException. The cast in load is unchecked, so a file holding another type fails only where the
 * value is used.
 */
package com.renmevik.loader.service;

import com.jaltavia.lang.Files;

import java.io.File;
import java.io.IOException;

/**<b>磁盘存储<b><br>
 * 每个结果序列化为缓存目录下的一个文件,文件名为参数的md5.
 *
 * @param <T> 结果类型,须可序列化
 */
public final class DiskStore<T> extends WritableLoader<String, T> {
	private final File dir;

	public DiskStore(File dir, byte b) {
		this.dir = dir;
	}

	private File file(String key) {
		return new File(dir, Md5Util.md5(key));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final T load(String key) {
		File f = file(key);
		if (!f.exists())
			return null;
		try {
			return (T) Files.deserializeObject(f);
		} catch (IOException e) {
			log.debugLog("read failed " + f + " : " + e);
			return null;
		}
	}

	@Override
	public final boolean store(String key, T value) {
		if (value == null)
			return false;
		try {
			Files.serializeObject(file(key), value);
			return true;
		} catch (IOException e) {
			log.debugLog("write failed " + key + " : " + e);
			return false;
		}
	}

	@Override
	protected final void remove(String key) {
		if (key != null)
			file(key).delete();
	}
}
