/*
 * Negative button of the code-2 dialog; it only finishes the activity the dialog handler holds.
 */
package com.tortemex.openbook;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
	final BookDialogHandler handler;

	ExitClickListener(BookDialogHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		handler.activity.finish();
	}
}
