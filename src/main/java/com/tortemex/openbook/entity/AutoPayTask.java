package com.tortemex.openbook.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortemex.openbook.config.ApiEndpoints;
import com.tortemex.openbook.datas.EpubVipId;
import com.tortemex.openbook.util.AccountHelper;
import com.renmevik.loader.service.LoaderService;

import java.util.List;
import java.util.Map;

public class AutoPayTask {
	public static boolean isPaySucess;
	private String sessionId = null;
	EpubVipId vipInfo;
	private String userCount;
	List<String> payChapter;
	AccountHelper helper;
	Context context;
	Balance payBlance;
	AutoPayTask$autoPayCallback callback;
	Balance balance;
	LoaderService<Balance> loadService = new LoaderService<Balance>(ApiEndpoints.getBalanceParser());

	public AutoPayTask(EpubVipId vipInfo, Context context) {
		this.vipInfo = vipInfo;
		this.context = context;
		payChapter = vipInfo.getPayChapterId();
	}

	public AutoPayTask$autoPayCallback getCallback() {
		return callback;
	}

	public AccountHelper getHelper() {
		return helper;
	}

	public Balance getPayBlance() {
		return payBlance;
	}

	public void getPayInfo() {
		String sessionId = helper.getSessionId();
		new AutoPayTask$getBookForVip(this).execute(sessionId);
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

	public void setCallback(AutoPayTask$autoPayCallback callback) {
		this.callback = callback;
	}

	public void setHelper(AccountHelper helper) {
		this.helper = helper;
	}

	public void setPayBlance(Balance payBlance) {
		this.payBlance = payBlance;
	}

	public void setPayedChapterForPath(Map<String, String> bookPath, String payedChapterId, EpubVipId vipBook, Context context) {
		SharedPreferences sp = context.getSharedPreferences("is_serializing" + vipBook.getBookId() + "decryptFile", Context.MODE_PRIVATE);
		SharedPreferences decryptSp = context.getSharedPreferences("is_serializing" + vipBook.getBookId() + "isDecryptFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		SharedPreferences.Editor decryptEditor = decryptSp.edit();
		for (Map.Entry<String, String> entry : bookPath.entrySet()) {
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
		new AutoPayTask$startPayTask(this).execute(sessionId);
	}
}
