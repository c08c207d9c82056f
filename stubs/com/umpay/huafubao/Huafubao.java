// Stand-in for the UMPay Huafubao phone-bill payment SDK (com.umpay.huafubao.Huafubao): every payment request is
// answered unpaid through the listener's onError; when the listener leaves it unhandled the SDK shows the failure.
package com.umpay.huafubao;

import android.app.Activity;
import android.widget.Toast;

import java.util.Map;

public class Huafubao {

	private final Activity activity;
	private final HuafubaoListener listener;

	public Huafubao(Activity activity, HuafubaoListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void setRequest(Map<String, String> params, boolean b, PayType type) {
		String message = "话付宝支付失败：订单 " + params.get("orderId") + " 未支付";
		if (!listener.onError(-1, message)) {
			Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
		}
	}
}
