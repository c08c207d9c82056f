/*
 * Runs the blocking AlipayPlugin.pay call on a new thread and posts its result string to the given
 * handler, whose own thread then receives it.
 */
package com.tortemex.openbook.pay.alipay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.android.app.AlipayPlugin;

/**
 * Hands a signed order to the Alipay plugin off the UI thread; its result string arrives on the handler as
 * what == 1.
 */
public class PayRequester {

	public boolean pay(final String orderInfo, final Handler handler, final Activity activity) {
		new Thread() {
			@Override
			public void run() {
				String result = new AlipayPlugin(activity).pay(orderInfo);
				handler.sendMessage(handler.obtainMessage(1, result));
			}
		}.start();
		// Always true, because it reports only that the thread started and not the payment
		// outcome.
		return true;
	}
}
