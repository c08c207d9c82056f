/*
 * Sends the user from a shelf page's add slot to the bookstore detail screen, building the intent
 * from the owning page adapter's context and starting it directly.
 */
package com.tortemex.openbook.adapter;

import android.content.Intent;
import android.view.View;

import com.tortemex.openbook.activity.BookstoreDetailBaseActivity;

final class AddBookClickListener implements View.OnClickListener {
	final BookShelfAdapter owner;

	AddBookClickListener(BookShelfAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.context, BookstoreDetailBaseActivity.class);
		owner.context.startActivity(intent);
	}
}
