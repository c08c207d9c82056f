/*
 * Shows a short toast with the service as context, wrapped as a Runnable so that a worker thread
 * can post it.
 */
package com.tortemex.openbook.service;

import android.widget.Toast;

/**
 * The paid book came down empty. Posted on the main looper.
 */
final class PayFailedRunnable implements Runnable {
	final DownLoadService service;

	PayFailedRunnable(DownLoadService service) {
		this.service = service;
	}

	@Override
	public void run() {
		Toast.makeText(service, "购买的书籍下载失败,请稍后重试", Toast.LENGTH_SHORT).show();
	}
}
