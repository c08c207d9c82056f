/*
 * Handles a tap on a search row's buy button layout. It starts BookInforActivity with the bound
 * book's id and the source tag "search", using the tapped view's context.
 */
package com.tortemex.openbook.adapter;

import android.content.Context;
import android.view.View;

import com.tortemex.openbook.activity.BookInforActivity;
import com.tortemex.openbook.entity.Bookstore;

final class SearchButtonClickListener implements View.OnClickListener {

	final BookstoreListAdapter outer;
    private final Bookstore bookstore;

    SearchButtonClickListener(BookstoreListAdapter adapter, Bookstore bookstore) {
        outer = adapter;
        this.bookstore = bookstore;
    }

    public final void onClick(View v) {
		
		Context c = v.getContext();
		BookInforActivity.start(c, bookstore.getId(),"search");
	}
}
