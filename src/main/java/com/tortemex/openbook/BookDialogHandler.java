/*
 * Shows a non-cancelable alert over the book activity, with the upgradeInfo message, and picks its
 * buttons by message code. Code 1 pairs charge with go-to-shelf, and code 2 pairs charge retry
 * with exit. Other codes show nothing, and every message then goes on to the normal Handler
 * dispatch.
 */
package com.tortemex.openbook;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

final class BookDialogHandler extends Handler {
	@Override
	public final void dispatchMessage(Message msg) {
		if (msg.what == 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity)
					.setIcon(R.drawable.ic_dialog_alert)
					.setTitle(R.string.dialog_title)
					.setMessage(activity.upgradeInfo.msg).setCancelable(false)
					.setPositiveButton(R.string.dialog_positive_button,
							new ChargeClickListener(this))
					.setNegativeButton(R.string.dialog_negative_button,
							new ShelfClickListener(this));
			builder.create();
			builder.show();
		} else if (msg.what == 2) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity)
					.setIcon(R.drawable.ic_dialog_alert)
					.setTitle(R.string.dialog_title)
					.setMessage(activity.upgradeInfo.msg).setCancelable(false)
					.setPositiveButton(R.string.dialog_positive_button,
							new ChargeRetryClickListener(this))
					.setNegativeButton(R.string.dialog_negative_button_exit,
							new ExitClickListener(this));
			builder.create();
			builder.show();
		}
		// Posted Runnables arrive as messages with what 0, so they skip both branches and are run
		// here by the base dispatch.
		super.dispatchMessage(msg);
	}

	final IfengOpenBookActivity activity;

	BookDialogHandler(IfengOpenBookActivity activity) {
		super();
		this.activity = activity;
	}
}
