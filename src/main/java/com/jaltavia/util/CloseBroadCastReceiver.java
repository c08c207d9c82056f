/*
 * Finishes the activity given at construction whenever a broadcast matching the filter from
 * getIntentFilter arrives; that filter accepts only ACTION_CLOSE, and the intent's contents are
 * never examined.
 */
package com.jaltavia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jaltavia.app.BaseBroadcastReceiver;

/**
 * 收到退出广播(ActivityTool.exitApp)时关闭所在的Activity
 */
public class CloseBroadCastReceiver extends BaseBroadcastReceiver {
	public static final String ACTION_CLOSE = "com.jaltavia.action.CLOSE_APP";
	private final Activity activity;

	public CloseBroadCastReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public IntentFilter getIntentFilter() {
		return new IntentFilter(ACTION_CLOSE);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
