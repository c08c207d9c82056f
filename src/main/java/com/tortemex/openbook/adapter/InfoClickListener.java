/*
 * Handles a click on the info area of an expanded book row: it hides the panel and opens
 * BookInforActivity for the book id with "search", using BookAdapter's static context rather than
 * the view's.
 */
package com.tortemex.openbook.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.tortemex.openbook.activity.BookInforActivity;
import com.tortemex.openbook.entity.Bookstore;

final class InfoClickListener implements View.OnClickListener {
	final BookAdapter adapter;
	private final RelativeLayout layout;
	private final Bookstore bookstore;

	InfoClickListener(BookAdapter adapter, RelativeLayout layout,
			Bookstore bookstore) {
		this.adapter = adapter;
		this.layout = layout;
		this.bookstore = bookstore;
	}

	public final void onClick(View v) {
			 layout.setVisibility(View.GONE);
			 BookInforActivity.start(BookAdapter.context, bookstore.getId(), "search");	 
	}
}
