/*
 * Wraps a cancelable spinner ProgressDialog whose window is made partly transparent and dims what
 * lies behind it. Callers show it, change its message while work runs, and hide it, or call error
 * to show a long toast and dismiss it.
 */
package com.tortemex.openbook.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

public class LoadDialogDao {

	private Context mContext = null;

	ProgressDialog load = null;

	public LoadDialogDao(Context context, String msg) {
		mContext = context;
		load = new ProgressDialog(mContext);
		load.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		// Window attributes are set here in the constructor, before the dialog is first shown.
		Window window = load.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.7f;// 透明度

		lp.dimAmount = 0.4f;// 黑暗度

		window.setAttributes(lp);
		load.setMessage(msg);
		load.setIndeterminate(false);
		load.setCancelable(true);
	}

	public void ChangeDlgMsg(String msg) {
		load.setMessage(msg);
	}

	public void error(String msg) {
		Toast.makeText(this.mContext, msg, Toast.LENGTH_LONG)
				.show();
		this.hide();
	}

	public void hide() {
		load.dismiss();
	}

	public void show() {
		load.show();
	}
}
