/*
 * Gate before a payment that returns true when NetworkState reports an active connection, and
 * otherwise shows a short toast and returns false.
 */
package com.tortemex.openbook.pay.alipay;

import android.content.Context;
import android.widget.Toast;

import com.tortemex.openbook.util.NetworkState;

/**
 * Tells whether an Alipay payment can start; when it cannot, it tells the user itself.
 */
public class PayNetworkChecker {

	private final Context context;

	public PayNetworkChecker(Context context) {
		this.context = context;
	}

	public boolean check() {
		// A fresh NetworkState is made on every call, so the answer follows the current
		// connection.
		if (new NetworkState(context).isActiveNetworkConnected()) {
			return true;
		}
		Toast.makeText(context, "无网络链接", Toast.LENGTH_SHORT).show();
		return false;
	}
}
