/*
 * Closes the bookshelf's progress dialog when a book update check ends. After a successful check
 * it also refreshes the shelf through the static refreshShelf; a failure only closes the dialog.
 */
package com.tortemex.openbook.activity;

import com.tortemex.openbook.entity.UpdateBook;
import com.tortemex.openbook.util.UpdateHelper.UpdateCallBack;

/**
 * 图书书籍更新回调
 */
final class UpdateCallbackListener implements UpdateCallBack {

	final BookShelfActivity activity;

	UpdateCallbackListener(BookShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void updateFail() {
		activity.getDefaultProgressDialog().dismiss();
	}

	@Override
	public void updateComplete(UpdateBook updateBook) {
		activity.getDefaultProgressDialog().dismiss();
		BookShelfActivity.refreshShelf();
	}
}
