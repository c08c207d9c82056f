/*
 * Fetches the user's balance off the main thread, shows the activity's progress dialog meanwhile,
 * and calls success() on the loaded Balance.
 */
package com.tortemex.openbook.activity;

import android.os.AsyncTask;

import com.tortemex.openbook.entity.Balance;

/**
 * 获得用户余额
 */
final class BalanceLoadTask extends AsyncTask
{

	final RechargesActivity activity;

	BalanceLoadTask(RechargesActivity activity)
	{
		this.activity = activity;
	}

	protected Object doInBackground(Object... params)
	{
		// The arguments must arrive as a String array whose first element is the session id.
		String url = "http://mobile.reader.example/" + "RC/user/balance.htm" + "?sessionId=" + ((String[]) params)[0];
		return activity.balanceLoader.load(url);
	}

	protected void onPostExecute(Object result)
	{
		Balance balance = ((Balance) result);
		super.onPostExecute(balance);
		if(balance!=null){
			balance.success();
		}
		// The dialog is dismissed whether or not a balance came back.
		activity.getDefaultProgressDialog().dismiss();
	}

	protected void onPreExecute()
	{
		super.onPreExecute();
		activity.getDefaultProgressDialog().show();
	}


}
