/*
 * Broadcast receiver base whose subclasses supply the IntentFilter they are to be registered with.
 */
package com.jaltavia.app;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/**
 * 自带IntentFilter的广播接收者,由registerManagedReceiver注册
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
	public abstract IntentFilter getIntentFilter();
}
