package com.tortemex.openbook.pay.alipay;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Tells whether an Alipay payment can start; when it cannot, it tells the user itself.
 */
public class PayNetworkChecker {

	private final Context context;

	public PayNetworkChecker(Context context) {
		this.context = context;
	}

	public boolean check() {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return true;
		}
		Toast.makeText(context, "无网络链接", Toast.LENGTH_SHORT).show();
		return false;
	}
}
