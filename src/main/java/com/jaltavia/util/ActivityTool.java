/*
 * Wraps one Activity for window, dialog, listener, shortcut and exit helpers. Each call acts on
 * that Activity's window, resources or system services at the moment it runs. Listener helpers
 * skip null views, and dialog helpers check isFinishing or isShowing before acting.
 */
package com.jaltavia.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity的常用操作: 窗口,对话框,监听器,快捷方式和退出
 */
public class ActivityTool extends ContextTool {
	private final Activity activity;

	/**
	 * activity的关闭监听器
	 */
	public static class FinishListener implements View.OnClickListener, DialogInterface.OnClickListener {
		private final Activity activity;

		public FinishListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.finish();
		}
	}

	public ActivityTool(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	public void createShortCut(Class<? extends Activity> target) {
		Intent launch = new Intent(activity, target);
		launch.setAction(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		// Builds the launcher install-shortcut broadcast from the app's label and icon, with a
		// launch intent for target. "duplicate" set to false asks the launcher not to add a second
		// copy.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(activity, activity.getApplicationInfo().icon));
		shortcut.putExtra("duplicate", false);
		activity.sendBroadcast(shortcut);
	}

	/** 关闭所有注册了CloseBroadCastReceiver的Activity */
	public void exitApp() {
		Intent intent = new Intent(CloseBroadCastReceiver.ACTION_CLOSE);
		// setPackage limits delivery to receivers in this app's own package.
		intent.setPackage(activity.getPackageName());
		activity.sendBroadcast(intent);
	}

	public View findViewByIdName(String idName) {
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		// getIdentifier returns 0 for an unknown name, which gives null instead of a lookup.
		return id == 0 ? null : activity.findViewById(id);
	}

	/** 屏幕亮度 0-255 */
	public int getBrightness() {
		float value = activity.getWindow().getAttributes().screenBrightness;
		// A negative window brightness means the window follows the system setting, which is then
		// read, with 255 when unset. Example: 0.5 gives Math.round(127.5) = 128.
		if (value >= 0)
			return Math.round(value * 255);
		return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	public void setBrightness(int brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Clamped to 1..255, then scaled to 0..1. Example: 0 becomes 1/255 and 300 becomes 1.0, so
		// the window is never set to 0.
		lp.screenBrightness = Math.max(1, Math.min(255, brightness)) / 255f;
		activity.getWindow().setAttributes(lp);
	}

	public FinishListener getFinishListener() {
		return new FinishListener(activity);
	}

	public ArrayAdapter<Object> getSpinnerAdapter(List<? extends Object> list) {
		// The list is copied because ArrayAdapter changes its backing list on add or remove, and a
		// list from Arrays.asList would throw on those calls.
		ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(activity,
				android.R.layout.simple_spinner_item, new ArrayList<Object>(list));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	public ArrayAdapter<Object> getSpinnerAdapter(Object[] array) {
		return getSpinnerAdapter(Arrays.asList(array));
	}

	public void hideInput(View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view only supplies the window token; the keyboard of that window is hidden.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** 本应用的进程是否在前台 */
	public boolean isAppOnForeground() {
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// Only the process named exactly like the package counts, so processes with a :suffix
			// name are ignored.
			if (process.processName.equals(activity.getPackageName()))
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		}
		return false;
	}

	public boolean isFullScreen() {
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	public void toggleFullScreen() {
		// Reads the current flags, so each call flips between full screen and normal.
		if (isFullScreen())
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void lockLandscape() {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	public void lockPortrait() {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public void unLockOrientation() {
		// UNSPECIFIED lets the system choose the orientation again.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	@SuppressWarnings("deprecation")
	public void safeShowDialog(int id) {
		// Showing a dialog for a finishing activity can fail with a window error, so the call is
		// skipped then.
		if (!activity.isFinishing())
			activity.showDialog(id);
	}

	public void safeShowDialog(Dialog dialog) {
		if (dialog != null && !activity.isFinishing() && !dialog.isShowing())
			dialog.show();
	}

	@SuppressWarnings("deprecation")
	public void safeDismissDialog(int id) {
		try {
			// dismissDialog throws IllegalArgumentException when no dialog was ever created for
			// id.
			activity.dismissDialog(id);
		} catch (IllegalArgumentException e) {
			// never shown
		}
	}

	public void safeDismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	public void setOnClickListener(View.OnClickListener listener, View... views) {
		for (View view : views) {
			if (view != null)
				view.setOnClickListener(listener);
		}
	}

	/**
	 * Views are looked up in the activity's current layout; ids not found there are skipped.
	 */
	public void setOnClickListener(int[] ids, View.OnClickListener listener) {
		for (int id : ids) {
			View view = activity.findViewById(id);
			if (view != null)
				view.setOnClickListener(listener);
		}
	}

	public void setOnTouchListener(int[] ids, View.OnTouchListener listener) {
		for (int id : ids) {
			View view = activity.findViewById(id);
			if (view != null)
				view.setOnTouchListener(listener);
		}
	}

	public void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
		// The negative button has no listener and just dismisses the dialog.
		new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("确定", listener)
				.setNegativeButton("取消", null).show();
	}

	public void showMessageDialog(String message) {
		new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("确定", null).show();
	}

	/** 点亮屏幕 */
	@SuppressWarnings("deprecation")
	public void wakeLock() {
		PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, getClass().getSimpleName());
		// The timeout releases the lock after 10 seconds without a release call.
		// ACQUIRE_CAUSES_WAKEUP makes the lock turn the screen on.
		lock.acquire(10 * 1000);
	}
}
