// Stand-in for the China Unicom Wo reading SDK's client (com.zte.sdk.SdkClient): it hands "smscode" and
// "feeorder"/"feequitorder" to the SDK's own request classes in package unnamed, whose server is the billing stand-in.
package com.zte.sdk;

import com.zte.a.c.a_2;
import com.zte.sdk.user.ResultListener;

import java.util.HashMap;

import unnamed.OrderSmsDispatcher;
import unnamed.SendSmsCodeRequest;

public final class SdkClient {

	private static final SdkClient instance = new SdkClient();

	public static SdkClient getInstance() {
		return instance;
	}

	public void init(String clientId, String keyVersion) {
		SdkContext.getInstance().setApp(clientId, keyVersion);
	}

	public void request(String type, HashMap<String, String> params, final a_2 callback) {
		ResultListener listener = new ResultListener() {
			public void onSuccess(Object result) {
				callback.a(result);
			}

			public void onError(String message) {
				callback.a(message);
			}
		};
		if ("smscode".equals(type)) {
			new SendSmsCodeRequest(params, listener);
		} else {
			new OrderSmsDispatcher(type, params, listener);
		}
	}
}
