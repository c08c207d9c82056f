/*
 * When its a() callback fires, starts BookstoreDetailBaseActivity from the bookshelf activity and
 * leaves the shelf on the back stack.
 */
package com.tortemex.openbook.activity;

import android.content.Intent;

final class BookstoreDetailNavListener implements org.taptwo.android.widget.e {
	final BookShelfActivity activity;

	BookstoreDetailNavListener(BookShelfActivity activity) {
		this.activity = activity;
	}

	public void a() {
		activity.startActivity(new Intent(activity,BookstoreDetailBaseActivity.class));
	}
}
