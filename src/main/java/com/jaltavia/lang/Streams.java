/*
 * Byte stream helpers sharing one 8 KiB buffer size: buffered wrapping, a copy loop,
 * copy-then-close, and a close that swallows IOException.
 */
package com.jaltavia.lang;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流工具
 */
public final class Streams {
	private static final int BUFFER_SIZE = 8 * 1024;

	private Streams() {
	}

	public static InputStream buff(InputStream in) {
		// An already buffered stream is returned as is rather than wrapped twice.
		return in instanceof BufferedInputStream ? in : new BufferedInputStream(in, BUFFER_SIZE);
	}

	public static OutputStream fileOut(File file) throws FileNotFoundException {
		return new BufferedOutputStream(new FileOutputStream(file), BUFFER_SIZE);
	}

	/** 复制全部内容,然后关闭两个流 */
	public static void writeAndClose(OutputStream out, InputStream in) throws IOException {
		try {
			copy(in, out);
			// Flushes before the finally block closes, so a write error surfaces as an exception
			// instead of being swallowed by safeClose.
			out.flush();
		} finally {
			safeClose(in);
			safeClose(out);
		}
	}

	public static long copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		// Counts bytes copied until read returns -1; the streams stay open.
		long count = 0;
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

	/** 关闭流,可以为null,忽略异常 */
	public static void safeClose(Closeable closeable) {
		if (closeable == null)
			return;
		try {
			closeable.close();
		} catch (IOException e) {
			// ignored
		}
	}
}
