/*
 * Shows a short toast with the service as context, wrapped as a Runnable so that the download
 * thread can post it to the main looper.
 */
package com.tortemex.openbook.service;

import android.widget.Toast;

/**
 * The server took the payment (result 2): the book downloads now. Posted on the main looper.
 */
final class PayPromptRunnable implements Runnable {
	final DownLoadService service;

	PayPromptRunnable(DownLoadService service) {
		this.service = service;
	}

	@Override
	public void run() {
		Toast.makeText(service, "购买成功,开始下载", Toast.LENGTH_SHORT).show();
	}
}
