/*
 * Closes the bookshelf's progress dialog when a sync ends. On success it also updates the
 * current-read state of the shelf's static adapter with the value of getReadNumber(null, null,
 * true).
 */
package com.tortemex.openbook.activity;

import com.tortemex.openbook.entity.OnLineBook;
import com.tortemex.openbook.util.SyncHelper.SyncCallBack;

final class SyncCallbackListener implements SyncCallBack {
	final BookShelfActivity activity;

	SyncCallbackListener(BookShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void syncFail() {
		activity.getDefaultProgressDialog().dismiss();
	}

	@Override
	public void syncComplete(OnLineBook onLineBook) {
		activity.getDefaultProgressDialog().dismiss();
		BookShelfActivity.adapter.setCurrentRead(activity.bookShelfUtil.getReadNumber(null, null, true));
	}
}
