// Stand-in for the push client's helper (com.tortemex.ipush.client.util.PushHelper): keeps the push status in
// SharedPreferences; configuration, environment and receivers need nothing without a push server.
package com.tortemex.ipush.client.util;

import android.content.Context;

import com.tortemex.ipush.client.service.PushStatus;

public final class PushHelper {

	private static final String PREFS = "ipush";

	public static void initConfig(Context context) {
	}

	public static void initEnvironment(Context context) {
	}

	public static void initReceivers(Context context) {
	}

	public static PushStatus getPushStatus(Context context) {
		String status = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("status", null);
		return status == null ? null : PushStatus.valueOf(status);
	}

	public static void setPushStatus(Context context, PushStatus status) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("status", status.name()).commit();
	}
}
