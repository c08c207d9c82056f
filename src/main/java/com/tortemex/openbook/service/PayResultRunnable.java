/*
 * Shows a short toast with the service as context, wrapped as a Runnable so that a background
 * thread can post it to the main looper.
 */
package com.tortemex.openbook.service;

import android.widget.Toast;

/**
 * The server refused the download (result 4): the book is not paid for. Posted on the main looper.
 */
final class PayResultRunnable implements Runnable {
	final DownLoadService service;

	PayResultRunnable(DownLoadService service) {
		this.service = service;
	}

	@Override
	public void run() {
		Toast.makeText(service, "余额不足,请充值后再下载", Toast.LENGTH_SHORT).show();
	}
}
