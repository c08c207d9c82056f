/*
 * Positive button of the code-2 dialog. It starts WebChargeActivity with the same "loadUrl" and
 * "upgrade" extras as the code-1 charge button and does not finish the book activity.
 */
package com.tortemex.openbook;

import android.content.DialogInterface;
import android.content.Intent;

import com.tortemex.openbook.activity.WebChargeActivity;

final class ChargeRetryClickListener implements
		DialogInterface.OnClickListener {
	final BookDialogHandler handler;

	ChargeRetryClickListener(BookDialogHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		Intent intent = new Intent();
		intent.putExtra("loadUrl", handler.activity.upgradeInfo.url);
		intent.putExtra("upgrade", handler.activity.upgradeInfo.flag);
		intent.setClass(handler.activity, WebChargeActivity.class);
		handler.activity.startActivity(intent);
	}
}
