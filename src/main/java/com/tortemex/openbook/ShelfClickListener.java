/*
 * Negative button of the code-1 dialog. It opens BookShelfActivity and finishes the book activity,
 * so going back from the shelf does not return to it.
 */
package com.tortemex.openbook;

import android.content.DialogInterface;
import android.content.Intent;

import com.tortemex.openbook.activity.BookShelfActivity;

final class ShelfClickListener implements DialogInterface.OnClickListener {
	final BookDialogHandler handler;

	ShelfClickListener(BookDialogHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		handler.activity.startActivity(new Intent(handler.activity, BookShelfActivity.class));
		handler.activity.finish();

	}
}
