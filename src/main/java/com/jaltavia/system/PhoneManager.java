/*
 * Lazily created singleton holding the application context, so later getInstance calls ignore
 * their context argument. isConnectedWifi asks ConnectivityManager about the active network.
 */
package com.jaltavia.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 设备和网络信息
 */
public class PhoneManager {
	private static PhoneManager instance;
	private final Context context;

	private PhoneManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PhoneManager getInstance(Context context) {
		if (instance == null)
			instance = new PhoneManager(context);
		return instance;
	}

	/** 当前网络是已经连接的WIFI */
	public boolean isConnectedWifi() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when no network is active, which gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
