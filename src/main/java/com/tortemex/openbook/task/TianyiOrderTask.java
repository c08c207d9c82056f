/*
 * Fetches an order for one amount row over HTTP using the adapter's phone number, parses the JSON
 * reply with Gson, and reports back to the adapter on the UI thread.
 */
package com.tortemex.openbook.task;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.jaltavia.net.HttpManager;
import com.tortemex.openbook.adapter.RechargeAdapter;
import com.tortemex.openbook.entity.TianyiResult;

/**
 * Asks for a China Telecom (Tianyi) SMS-pay order for the chosen amount row. Reports 83862 with the
 * TianyiResult, or 83861 when no answer could be read.
 */
public class TianyiOrderTask extends AsyncTask<Integer, Void, TianyiResult> {

	private final RechargeAdapter adapter;

	public TianyiOrderTask(RechargeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected TianyiResult doInBackground(Integer... rows) {
		try {
			// Only rows[0] is used, and the phone number is added to the query as it stands.
			String json = HttpManager.getHttpText("http://pay.bookstore.example/RC/user/tianyiOrder.htm?phone="
					+ adapter.getPhoneNumber() + "&index=" + rows[0]);
			return new Gson().fromJson(json, TianyiResult.class);
		} catch (Exception e) {
			// Network and JSON errors give null, which onPostExecute reports with the failure
			// code.
			return null;
		}
	}

	@Override
	protected void onPostExecute(TianyiResult result) {
		// A reply that parses but has no code, such as an empty object, also counts as a failure.
		if (result != null && result.getCode() != null) {
			adapter.onResult(83862, result);
		} else {
			adapter.onResult(83861, null);
		}
	}
}
