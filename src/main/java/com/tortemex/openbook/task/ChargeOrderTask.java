/*
 * Calls the billing server's getChargeIDByLinkid over Hessian on a worker thread and pulls taskid
 * out of the JSON reply. On the UI thread it then hands the callback either the success code with
 * that id or the fail code with null. Subclasses change only the operator value and the two codes.
 */
package com.tortemex.openbook.task;

import android.os.AsyncTask;

import com.caucho.hessian.client.HessianProxyFactory;
import com.renmevik.loader.service.IChargeUpService;

import org.json.JSONObject;

/**
 * Registers a carrier SMS order (Tianyi) with the billing server. Params: order reference, user name,
 * channel, phone, amount. Reports 297236 with the order number, or 297237 when there is none.
 */
public class ChargeOrderTask extends AsyncTask<String, Void, String> {

	private final OrderCallback callback;
	private final int operator;
	private final int successCode;
	private final int failCode;

	public ChargeOrderTask(OrderCallback callback) {
		this(callback, 103, 297236, 297237);
	}

	ChargeOrderTask(OrderCallback callback, int operator, int successCode, int failCode) {
		this.callback = callback;
		this.operator = operator;
		this.successCode = successCode;
		this.failCode = failCode;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			HessianProxyFactory factory = new HessianProxyFactory();
			// Hessian settings: a 15 second read timeout, replies in Hessian version 1, and a
			// request body sent without chunking.
			factory.setReadTimeout(15000L);
			factory.setHessian2Reply(false);
			factory.setChunkedPost(false);
			IChargeUpService service = (IChargeUpService) factory.create(IChargeUpService.class,
					"http://pay.bookstore.example/hessian/ChargeUp");
			// params[4] must parse as an integer, and a NumberFormatException is caught with every
			// remote and JSON error and ends as the fail code.
			String result = service.getChargeIDByLinkid(params[1], params[2], Integer.parseInt(params[4]), 0, 1,
					operator, 5, params[0], params[3]);
			// A null reply and a reply without a taskid key both lead to the fail code.
			return result == null ? null : new JSONObject(result).getString("taskid");
		} catch (Exception e) {
			System.out.println("occur exception: " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String orderNo) {
		// Runs on the UI thread, so the callback may touch views.
		callback.onResult(orderNo != null ? successCode : failCode, orderNo);
	}
}
