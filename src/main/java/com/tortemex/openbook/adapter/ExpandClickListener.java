/*
 * Toggles a book row's info panel. Opening records the row in the adapter's openPosition and
 * refreshes the list, so getView collapses any other open row; closing only hides this panel and
 * clears the book's open flag, without a refresh.
 */
package com.tortemex.openbook.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.tortemex.openbook.entity.Bookstore;

final class ExpandClickListener implements View.OnClickListener {
	final BookAdapter adapter;
	private final RelativeLayout layout;
	private final Bookstore bookstore;
	private final int position;

	ExpandClickListener(BookAdapter adapter, RelativeLayout layout,
			Bookstore bookstore,int position) {
		this.adapter = adapter;
		this.layout = layout;
		this.bookstore = bookstore;
		this.position = position;
	}

	public final void onClick(View v) {
		if (layout.getVisibility() == View.VISIBLE) {
			layout.setVisibility(View.GONE);
			bookstore.setIsopen(false);
		} else {
			adapter.openPosition = position;
			layout.setVisibility(View.VISIBLE);
			bookstore.setIsopen(true);
			adapter.notifyDataSetChanged();
		}
	}
}
