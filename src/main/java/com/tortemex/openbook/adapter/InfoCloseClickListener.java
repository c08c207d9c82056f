/*
 * Bound to the close icon of a book row's info panel; it hides the panel, clears the book's open
 * flag so later binds keep it closed, and opens BookInforActivity for the book id through
 * BookAdapter's static context.
 */
package com.tortemex.openbook.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.tortemex.openbook.activity.BookInforActivity;
import com.tortemex.openbook.entity.Bookstore;

final class InfoCloseClickListener implements View.OnClickListener {
	final BookAdapter adapter;
	private final RelativeLayout layout;
	private final Bookstore bookstore;

	InfoCloseClickListener(BookAdapter adapter, RelativeLayout layout,
			Bookstore bookstore) {
		this.adapter = adapter;
		this.layout = layout;
		this.bookstore = bookstore;
	}

	public final void onClick(View v) {
			layout.setVisibility(View.GONE);
			bookstore.setIsopen(false);
			BookInforActivity.start(BookAdapter.context, bookstore.getId(), "search");	
	}
}
