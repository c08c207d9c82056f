/*
 * Claims book coins for an in-app activity on a background thread and shows a message for the
 * result code. The request carries the session id, the encoded user name, the device id, the
 * activity id and the publish id, and is sent through the activity's participateService.
 */
package com.tortemex.openbook.activity;

import android.os.AsyncTask;

import com.tortemex.openbook.entity.ParticipateResult;
import com.tortemex.openbook.stats.StatisticsReporter;
import com.tortemex.openbook.util.Encryptor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class GiveCoinsTask extends AsyncTask
{
	final Activity_info_activity activity;
	GiveCoinsTask(Activity_info_activity activity)
	{
		this.activity=activity;
	}
	private ParticipateResult fetchBookCoins() {
		String url = "";
		// UTF-8 is a charset every Java platform must support, so the catch below is not expected
		// to run.
		try {
			url = "http://mobile.reader.example/RC/book/giveBookCoins.htm?"
					+ "sessionId="
					+ activity.account.getSessionId()
					+ "&username="
					+ Encryptor.encode("YOUR_APP_KEY")
					+ URLEncoder.encode(activity.account.getUserName(), "utf-8")
					+ "&userkey="
					+ StatisticsReporter.getDeviceId(activity)
					+ "&activityid="
					+ activity.activityId
					+ "&c="
					+StatisticsReporter.publishId;
			System.out.println("userkey"+StatisticsReporter.getDeviceId(activity));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return activity.participateService.load(url);
	}
	@Override
	protected Object doInBackground(Object... params) {
		return fetchBookCoins();
	}
	@Override
	protected void onPostExecute(Object result) {
		ParticipateResult participateResult = (ParticipateResult) result;
		super.onPostExecute(participateResult);
		// A null result or a code outside 0 to 5 shows nothing; code 4, for example, tells the
		// user the coins were already claimed.
		if (participateResult!= null) {
			switch (participateResult.getResultCode()) {
			case 0:
				activity.showMessage("成功领取书币!");
				break;
			case 1:
				activity.showMessage("请重新登录账户");
				break;
			case 2:
				activity.showMessage("用户名无效");
				break;
			case 3:
				activity.showMessage("活动无效");
				break;
			case 4:
				activity.showMessage("用户已经领取过，不能重复领取");
				break;
			case 5:
				activity.showMessage("领取书币失败!");
				break;
			}
		}
	}
	
}
