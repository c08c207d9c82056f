/*
 * Streams an HTTP GET body into a file in chunks of a caller-chosen size. After each chunk it
 * reports progress to an optional callback, which can cancel the download.
 */
package com.jaltavia.net;

import com.jaltavia.lang.Files;
import com.jaltavia.lang.Streams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.conn.EofSensorInputStream;

/**
 * 文件下载
 */
public final class Downloader {
	/** 下载进度回调 */
	public interface PublishCallBack {
		/**
		 * @param count 已下载字节数
		 * @param length 总长度,未知为-1
		 * @param progress 百分比
		 * @return true取消下载
		 */
		boolean publish(long count, long length, int progress);
	}

	private Downloader() {
	}

	/**
	 * 下载url到文件
	 * @return false表示被回调取消
	 */
	public static boolean downLoad(String url, String filePath, int bufferSize, PublishCallBack callBack)
			throws IOException {
		File file = new File(filePath);
		// The file and its parent directories are created before the request is sent.
		Files.createNewFile(file);
		HttpEntity entity = HttpManager.executeHttpGet(url).getEntity();
		long length = entity.getContentLength();
		InputStream in = entity.getContent();
		OutputStream out = Streams.fileOut(file);
		try {
			byte[] buffer = new byte[bufferSize];
			long count = 0;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				count += n;
				if (callBack != null) {
					// Progress is a whole percent: 512 of 2048 bytes gives 25. When the length is
					// unknown (-1) or 0, it stays 0.
					int progress = length > 0 ? (int) (count * 100 / length) : 0;
					if (callBack.publish(count, length, progress)) {
						// Aborting drops the connection instead of letting close read the
						// remaining body so the connection can be reused.
						if (in instanceof EofSensorInputStream)
							((EofSensorInputStream) in).abortConnection();
						return false;
					}
				}
			}
			return true;
		} finally {
			Streams.safeClose(out);
			Streams.safeClose(in);
		}
	}
}
