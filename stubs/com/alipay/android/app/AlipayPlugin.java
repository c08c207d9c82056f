// Stand-in for the Alipay mobile secure-payment plugin that pay.alipay.PayRequester hands an order to: no payment
// can be made here, so every order is answered unpaid (resultStatus 4000) in the plugin's result format.
package com.alipay.android.app;

import android.app.Activity;

public class AlipayPlugin {

	public AlipayPlugin(Activity activity) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={4000};memo={订单未支付};result={" + orderInfo + "}";
	}
}
