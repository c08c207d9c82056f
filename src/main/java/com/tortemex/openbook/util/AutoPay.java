/*
 * Pays for VIP chapters from the account balance in two server steps, each run as an AsyncTask.
 * getPayInfo asks updateFee for the fee and balance, stores the new balance, and calls getSueccess
 * when the balance covers the fee or failed when it does not. startPay calls deductChapter, stores
 * the new balance, marks the chapters paid in a preferences file for the book, and calls
 * autoSuccess. Both steps read the session id and channel from helper and report through callback,
 * so setHelper and setCallback must come first.
 */
package com.tortemex.openbook.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.tortemex.openbook.config.ApiEndpoints;
import com.tortemex.openbook.datas.EpubVipId;
import com.tortemex.openbook.entity.Balance;
import com.renmevik.loader.service.LoaderService;

import java.util.List;
import java.util.Map;

public class AutoPay {
	public static boolean isPaySucess;
	private String sessionId = null;
	EpubVipId vipInfo;
	private String userCount;
	List<String> payChapter;
	AccountHelper helper;
	Context context;
	Balance payBlance;
	autoPayCallback callback;
	Balance balance;
	/**
	 * One loader with the balance parser serves both tasks, and each task also keeps its result in
	 * a field, balance or payBlance.
	 */
	LoaderService<Balance> loadService = new LoaderService<Balance>(ApiEndpoints.getBalanceParser());

	public AutoPay(EpubVipId vipInfo, Context context) {
		this.vipInfo = vipInfo;
		this.context = context;
		// payChapter is taken from the vipInfo passed here, and setVipInfo does not replace it.
		payChapter = vipInfo.getPayChapterId();
	}

	public autoPayCallback getCallback() {
		return callback;
	}

	public AccountHelper getHelper() {
		return helper;
	}

	public Balance getPayBlance() {
		return payBlance;
	}

	public void getPayInfo() {
		// The session id comes from helper, not from this object's sessionId field.
		String sessionId = helper.getSessionId();
		new getBookForVip(this).execute(sessionId);
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getUserCount() {
		return userCount;
	}

	public EpubVipId getVipInfo() {
		return vipInfo;
	}

	public void setCallback(autoPayCallback callback) {
		this.callback = callback;
	}

	public void setHelper(AccountHelper helper) {
		this.helper = helper;
	}

	public void setPayBlance(Balance payBlance) {
		this.payBlance = payBlance;
	}

	public void setPayedChapterForPath(Map<String, String> bookPath, String payedChapterId, EpubVipId vipBook, Context context) {
		// Each book has two preferences files, named is_serializing plus the book id plus a
		// suffix; the first maps a chapter id to its path and the second marks that chapter id as
		// decrypted.
		SharedPreferences sp = context.getSharedPreferences("is_serializing" + vipBook.getBookId() + "decryptFile", Context.MODE_PRIVATE);
		SharedPreferences decryptSp = context.getSharedPreferences("is_serializing" + vipBook.getBookId() + "isDecryptFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		SharedPreferences.Editor decryptEditor = decryptSp.edit();
		for (Map.Entry<String, String> entry : bookPath.entrySet()) {
			// bookPath maps a path to a chapter id, so entries are matched on the value, and a
			// later path for the same chapter replaces an earlier one under the same key.
			if (payedChapterId.equals(entry.getValue())) {
				editor.putString(entry.getValue(), entry.getKey());
				decryptEditor.putBoolean(entry.getValue(), true);
				editor.commit();
				decryptEditor.commit();
			}
		}
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setUserCount(String userCount) {
		this.userCount = userCount;
	}

	public void setVipInfo(EpubVipId vipInfo) {
		this.vipInfo = vipInfo;
	}

	public void startPay() {
		String sessionId = helper.getSessionId();
		new startPayTask(this).execute(sessionId);
	}

	/**
	 * getSueccess means the balance covers the fee, autoSuccess means the chapters were deducted,
	 * and failed means a step failed or the balance is short.
	 */
	public interface autoPayCallback {
		public void getSueccess(EpubVipId vipInfo);

		public void autoSuccess(EpubVipId vipInfo);

		public void failed();
	}

	static class getBookForVip extends AsyncTask<String, Object, Balance> {
		final AutoPay autoPayTask;

		@Override
		protected void onPreExecute() {
			// A duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(autoPayTask.context, "\u6570\u636e\u52a0\u8f7d\u4e2d", 0).show();
		}

		@Override
		protected Balance doInBackground(String... params) {
			// The query carries the session id passed to execute, vipInfo's book and chapter ids,
			// helper's channel, and num=5.
			String urlString = "http://api.reader.example/RC/user/updateFee.htm?sessionId=" + params[0] + "&id="
					+ autoPayTask.vipInfo.getBookId() + "&c=" + autoPayTask.helper.getChannel() + "&chapterId=" + autoPayTask.vipInfo.getChapterId()
					+ "&num=5";
			// Runs on the worker thread and also stores the result in the shared balance field,
			// which onPostExecute reads again.
			autoPayTask.balance = autoPayTask.loadService.load(urlString);
			return autoPayTask.balance;
		}

		@Override
		protected void onPostExecute(Balance result) {
			Balance blance = result;
			super.onPostExecute(result);
			if (blance != null && blance.success()) {
				// The new balance goes under the same preferences file and key that
				// AccountHelper.getBalance reads.
				autoPayTask.context.getSharedPreferences("account", 0).edit().putString("balance", blance.getBalance()).commit();
				// Fee and balance must parse as integers; for example, a fee of 30 with a balance
				// of 50 calls getSueccess, while a balance of 20 shows the toast and calls failed.
				int needPay = Integer.valueOf(autoPayTask.balance.getFee()).intValue();
				if (Integer.valueOf(autoPayTask.balance.getBalance()).intValue() >= needPay)
					autoPayTask.callback.getSueccess(autoPayTask.vipInfo);
				else {
					Toast.makeText(autoPayTask.context, "\u4f59\u989d\u4e0d\u8db3\u8bf7\u5145\u503c", 0).show();
					autoPayTask.callback.failed();
				}
			} else
				autoPayTask.callback.failed();
		}

		getBookForVip(AutoPay autopaytask) {
			autoPayTask = autopaytask;
		}
	}

	static class startPayTask extends AsyncTask<String, Object, Balance> {
		final AutoPay autoPayTask;

		@Override
		protected Balance doInBackground(String... params) {
			// Sends the same parameters as the fee check, but to deductChapter.
			String urlString = "http://api.reader.example/RC/book/deductChapter.htm?sessionId=" + params[0] + "&id="
					+ autoPayTask.vipInfo.getBookId() + "&c=" + autoPayTask.helper.getChannel() + "&chapterId=" + autoPayTask.vipInfo.getChapterId()
					+ "&num=5";
			autoPayTask.payBlance = autoPayTask.loadService.load(urlString);
			return autoPayTask.payBlance;
		}

		@Override
		protected void onPostExecute(Balance result) {
			Balance result2 = result;
			super.onPostExecute(result2);
			if (result2 == null || !result2.success())
				autoPayTask.callback.failed();
			else {
				if (result2 != null && result2.success()) {
					// vipInfo is changed in place, so the callback sees the new pay status and the
					// pay flag.
					autoPayTask.vipInfo.setPayStatus(result2.getResult());
					autoPayTask.vipInfo.setPay(result2.success());
					autoPayTask.context.getSharedPreferences("account", 0).edit().putString("balance", result2.getBalance()).commit();
					// Every chapter id in payChapter is set to true in the file named
					// is_serializing plus the book id, with one commit per chapter.
					SharedPreferences sp = autoPayTask.context.getSharedPreferences("is_serializing" + autoPayTask.vipInfo.getBookId(), 0);
					SharedPreferences.Editor editSp = sp.edit();
					for (int i = 0; i < autoPayTask.payChapter.size(); i++) {
						editSp.putBoolean(autoPayTask.payChapter.get(i), true);
						editSp.commit();
					}
				}
				// The toast with the server's msg is shown only after the callback has returned.
				autoPayTask.callback.autoSuccess(autoPayTask.vipInfo);
				Toast.makeText(autoPayTask.context, result2.getMsg(), 0).show();
			}
		}

		startPayTask(AutoPay autopaytask) {
			autoPayTask = autopaytask;
		}
	}
}
