/*
 * Requests a charge order id from a Hessian payment service on a background thread, stores the
 * returned taskid as the activity's orderId, and submits the fee order. Any exception during the
 * call yields null, which shows a failure toast instead.
 */
package com.tortemex.openbook.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.caucho.hessian.client.HessianProxyFactory;
import com.renmevik.loader.service.IChargeUpService;

import org.json.JSONException;
import org.json.JSONObject;

final class WoChargeOrderTask extends AsyncTask
{

	final WoRechargeActivity activity;

	WoChargeOrderTask(WoRechargeActivity activity)
	{
		this.activity = activity;

	}

	private String fetchChargeId()
	{
		String result = null;// 以json保存
		HessianProxyFactory factory = new HessianProxyFactory();
		try
		{
			factory.setDebug(true);
			// The read timeout is 15000 ms, that is 15 seconds, after which the call fails and
			// returns null.
			factory.setReadTimeout(15000L);// 设置超时
			factory.setHessian2Reply(false);
			factory.setChunkedPost(false);

			IChargeUpService charge =(IChargeUpService) factory.create(IChargeUpService.class, "http://pay.reader.example/hessian/ChargeUp");
            result = charge.getChargeID(activity.accountHelper.getUserName(),
            							activity.accountHelper.getChannel(),
            							Integer.parseInt(activity.feeCode),
            							0,
            							1,
            							107,
            							5,
            							activity.getPhoneNumber());
	         
		} catch (Exception e)
		{
			System.out.println("occur exception: " + e);
			result = null;
		}

		return result;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchChargeId();
	}

	@Override
	protected void onPostExecute(Object result) {
		String r = (String) result;
		super.onPostExecute(r);
		if (r != null) {
			try {
				JSONObject j = new JSONObject(r);
				// The org.json get throws JSONException when taskid is absent, so the order is
				// then not submitted and no toast appears.
				if (j.get("taskid") != null) {
					activity.orderId = j.getString("taskid");
				}
				activity.submitFeeOrder();
				
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		} else {
			Toast.makeText(activity, "获取订单号失败", Toast.LENGTH_SHORT).show();
		}
	}

}
