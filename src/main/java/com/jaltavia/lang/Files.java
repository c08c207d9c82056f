/*
 * Static file helpers built on Streams. Text is read and written as UTF-8, objects go through Java
 * serialization, and bitmaps go through BitmapFactory and PNG compression. Writers create missing
 * parent directories first, and every opened stream is closed in a finally block.
 */
package com.jaltavia.lang;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 文件工具: 目录,文本,图片和对象序列化(.dat)
 */
public final class Files {
	private static final String CHARSET = "UTF-8";

	private Files() {
	}

	/** 创建文件和它的上级目录 */
	public static void createNewFile(File file) throws IOException {
		makeDir(file.getParentFile());
		// An existing file is kept as is; a missing one that cannot be created raises IOException.
		if (!file.exists() && !file.createNewFile())
			throw new IOException("can not create file " + file);
	}

	public static void makeDir(File dir) {
		// mkdirs also creates missing ancestors. A null dir, as from getParentFile of a bare name,
		// is ignored.
		if (dir != null && !dir.isDirectory())
			dir.mkdirs();
	}

	/** 递归删除目录 */
	public static void deleteDir(File dir) {
		if (dir == null || !dir.exists())
			return;
		// listFiles returns null for a plain file or on an I/O error; then only dir itself is
		// deleted, which also removes a plain file.
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory())
					deleteDir(child);
				else
					child.delete();
			}
		}
		dir.delete();
	}

	public static void deleteFile(File file) {
		if (file != null && file.exists())
			file.delete();
	}

	/** 文件名去掉扩展名 */
	public static String getMajorName(File file) {
		return getMajorName(file.getName());
	}

	public static String getMajorName(String path) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps names that start with a dot whole: ".profile" stays ".profile", while
		// "a.tar.gz" becomes "a.tar".
		return dot > 0 ? name.substring(0, dot) : name;
	}

	public static String readTextFile(String path) throws IOException {
		return readTextFile(new File(path));
	}

	public static String readTextFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		// The file length only presizes the buffer; the whole stream is copied whatever its size.
		ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
		try {
			Streams.copy(in, out);
		} finally {
			Streams.safeClose(in);
		}
		return out.toString(CHARSET);
	}

	public static void writeTextFile(File file, CharSequence text) throws IOException {
		makeDir(file.getParentFile());
		Writer writer = new OutputStreamWriter(Streams.fileOut(file), CHARSET);
		try {
			writer.append(text);
		} finally {
			Streams.safeClose(writer);
		}
	}

	public static Object deserializeObject(String path) throws IOException {
		return deserializeObject(new File(path));
	}

	public static Object deserializeObject(File file) throws IOException {
		ObjectInputStream in = new ObjectInputStream(Streams.buff(new FileInputStream(file)));
		try {
			return in.readObject();
		} catch (ClassNotFoundException e) {
			// ClassNotFoundException is rethrown as IOException with its text, so callers handle
			// one exception type.
			throw new IOException(e.toString());
		} finally {
			Streams.safeClose(in);
		}
	}

	public static void serializeObject(String path, Object object) throws IOException {
		serializeObject(new File(path), object);
	}

	public static void serializeObject(File file, Object object) throws IOException {
		makeDir(file.getParentFile());
		ObjectOutputStream out = new ObjectOutputStream(Streams.fileOut(file));
		try {
			out.writeObject(object);
		} finally {
			Streams.safeClose(out);
		}
	}

	/** 读取图片文件,失败返回null */
	public static Bitmap fetchImage(String path) {
		try {
			return BitmapFactory.decodeFile(path);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/** 按照大约requiredSize像素缩小读取图片文件,失败返回null */
	public static Bitmap fetchImage(String path, int requiredSize) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only the size is read and no pixels are allocated. outWidth
		// and outHeight stay non-positive when the file cannot be decoded.
		BitmapFactory.decodeFile(path, bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0)
			return null;
		int width = bounds.outWidth, height = bounds.outHeight, scale = 1;
		// Halves while both halves stay at least requiredSize. Example: 1000x800 with requiredSize
		// 200 goes to 500x400, then 250x200, then stops, so inSampleSize is 4.
		while (width / 2 >= requiredSize && height / 2 >= requiredSize) {
			width /= 2;
			height /= 2;
			scale *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		try {
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	public static void writeCompressedImage(File file, Bitmap bitmap) throws IOException {
		makeDir(file.getParentFile());
		OutputStream out = Streams.fileOut(file);
		try {
			// compress returns false when the bitmap cannot be encoded, which is turned into
			// IOException. PNG is lossless, so the quality value 100 has no effect.
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out))
				throw new IOException("can not compress image to " + file);
		} finally {
			Streams.safeClose(out);
		}
	}
}
