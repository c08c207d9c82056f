/*
 * Static list of weak references to activities. cleanActivitys finishes each one that is still
 * alive and not already finishing, then empties the list.
 */
package com.tortemex.openbook.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The screens opened so far, so that leaving the app can finish them all.
 */
public final class ActivitysManager {

	/**
	 * Weak references let a destroyed activity be collected even though it is never removed from
	 * this list.
	 */
	private static final List<WeakReference<Activity>> activitys = new ArrayList<WeakReference<Activity>>();

	private ActivitysManager() {
	}

	/**
	 * Both methods lock the class, so adds from other threads cannot interleave with a sweep.
	 */
	public static synchronized void addActivity(Activity activity) {
		activitys.add(new WeakReference<Activity>(activity));
	}

	public static synchronized void cleanActivitys() {
		for (WeakReference<Activity> ref : activitys) {
			Activity activity = ref.get();
			if (activity != null && !activity.isFinishing())
				activity.finish();
		}
		activitys.clear();
	}
}
