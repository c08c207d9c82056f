/*
 * Wraps one Context and sends logging to a WLog keyed by that context's class and toasts to a
 * WToast. Activity and service starts go through explicit intents built by getLocalIntent, and
 * every helper uses the context given to the constructor.
 */
package com.jaltavia.app;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.jaltavia.util.WLog;
import com.jaltavia.util.WToast;

/**
 * 包装Context的常用操作: 日志,提示,启动Activity和Service
 */
public class BaseContext {
	protected final Context context;
	private final WLog log;
	private final WToast toast;

	public BaseContext(Context context) {
		this.context = context;
		this.log = WLog.getMyLogger(context.getClass());
		this.toast = new WToast(context);
	}

	/** 是否有Activity可以响应这个Intent */
	public boolean containsActivity(Intent intent) {
		// resolveActivity returns null when no installed activity matches the intent's action,
		// data and categories.
		return context.getPackageManager().resolveActivity(intent, 0) != null;
	}

	public boolean isAppInstalled(String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for an unknown package, which is turned
			// into false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public boolean isDebugMode() {
		// FLAG_DEBUGGABLE reflects the debuggable attribute of this app's manifest.
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public Intent getLocalIntent(Class<? extends Context> target) {
		return new Intent(context, target);
	}

	public void startActivity(Class<? extends Activity> target) {
		Intent intent = getLocalIntent(target);
		// Starting an activity from a context that is not an Activity, such as a Service or the
		// Application, requires FLAG_ACTIVITY_NEW_TASK, or the platform throws.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void startService(Class<? extends Service> service) {
		context.startService(getLocalIntent(service));
	}

	public void stopService(Class<? extends Service> service) {
		context.stopService(getLocalIntent(service));
	}

	public void showMessage(Object msg) {
		toast.show(msg, Toast.LENGTH_SHORT);
	}

	public void showLongMessage(Object msg) {
		toast.show(msg, Toast.LENGTH_LONG);
	}

	public void debugLog(Object msg) {
		log.debugLog(msg);
	}

	public void errorLog(Object msg) {
		log.errorLog(msg);
	}

	public void infoLog(Object msg) {
		log.infoLog(msg);
	}

	public void warnLog(Object msg) {
		log.warnLog(msg);
	}

	public void verboseLog(Object msg) {
		log.verboseLog(msg);
	}

	/** 只在调试模式下输出 */
	public void testLog(Object msg) {
		if (isDebugMode())
			log.debugLog(msg);
	}
}
