/*
 * Runnable that shows a short toast with the service as its context, so that a worker thread can
 * post it.
 */
package com.tortemex.openbook.service;

import android.widget.Toast;

/**
 * The downloaded file is empty. Posted on the main looper.
 */
final class EmptyFileRunnable implements Runnable {
	final DownLoadService service;

	EmptyFileRunnable(DownLoadService service) {
		this.service = service;
	}

	@Override
	public void run() {
		Toast.makeText(service, "下载的文件为空,请稍后重试", Toast.LENGTH_SHORT).show();
	}
}
