/*
 * Updates the page factory's battery figure from battery broadcasts and asks it to redraw on every
 * broadcast it receives.
 */
package com.tortemex.openbook.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the clock and the battery gauge on the page current.
 */
final class TimeBatteryReceiver extends BroadcastReceiver {
	final EpubPageFactory owner;

	TimeBatteryReceiver(EpubPageFactory owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			// Level over scale as a percent: level 45 of scale 100 gives 45.0, and level 3 of
			// scale 5 gives 60.0.
			owner.batteryPercent = level * 100f / scale;
		}
		// Any other action only redraws, which keeps the shown time current.
		owner.refreshView();
	}
}
