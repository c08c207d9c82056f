/*
 * Shows a yes/no exit prompt on the activity last passed to setActivity; confirming dismisses it,
 * closes every activity ActivitysManager records, finishes that activity and calls the app's
 * onClose.
 */
package com.tortemex.openbook.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.util.ActivitysManager;

/**
 * The exit confirmation of the personal centre: confirming closes every recorded screen and the app.
 */
public final class ExitDialogHelper {

	private static Activity activity;

	public static void setActivity(Activity activity) {
		ExitDialogHelper.activity = activity;
	}

	/**
	 * Ignores logined. The activity is read once here, so a setActivity while the dialog is open
	 * does not change which activity is finished.
	 */
	public static void showExitDialog(boolean logined) {
		final Activity owner = activity;
		new AlertDialog.Builder(owner).setTitle("提示")
				.setMessage("确定退出？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						ActivitysManager.cleanActivitys();
						owner.finish();
						((IfengOpenApp) owner.getApplication()).onClose();
					}
				}).setNegativeButton("取消", null).show();
	}
}
