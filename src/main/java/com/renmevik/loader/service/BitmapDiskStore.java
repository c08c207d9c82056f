/*
 * Maps each url to one file in the given directory. load returns null when no file exists. store
 * returns false for a null bitmap or any exception while writing, instead of throwing. remove
 * deletes the file for a non-null url.
 */
package com.renmevik.loader.service;

import android.graphics.Bitmap;

import com.jaltavia.lang.Files;

import java.io.File;

/**<b>图片磁盘存储<b><br>
 * 图片压缩保存为缓存目录下的文件,文件名为url的md5.
 *
 */
public final class BitmapDiskStore extends WritableLoader<String, Bitmap> {
	private final File dir;

	public BitmapDiskStore(File dir) {
		this.dir = dir;
	}

	public BitmapDiskStore(File dir, byte b) {
		this(dir);
	}

	private File file(String url) {
		return new File(dir, Md5Util.md5(url));
	}

	@Override
	protected final Bitmap load(String url) {
		File f = file(url);
		return f.exists() ? Files.fetchImage(f.getAbsolutePath()) : null;
	}

	@Override
	public final boolean store(String url, Bitmap value) {
		if (value == null)
			return false;
		try {
			Files.writeCompressedImage(file(url), value);
			return true;
		} catch (Exception e) {
			log.debugLog("write failed " + url + " : " + e);
			return false;
		}
	}

	@Override
	protected final void remove(String url) {
		if (url != null)
			file(url).delete();
	}
}
