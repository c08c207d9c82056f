/*
 * Handles a tap on a discount row's info image. It starts BookInforActivity for the bound book's
 * id with the source tag "search", using the tapped view's context.
 */
package com.tortemex.openbook.adapter;

import android.content.Context;
import android.view.View;

import com.tortemex.openbook.activity.BookInforActivity;
import com.tortemex.openbook.entity.Bookstore;

final class DiscountRowClickListener implements View.OnClickListener{

	final DiscountBookstoreAdapter outer;
    private final Bookstore bookstore;

    DiscountRowClickListener(DiscountBookstoreAdapter adapter, Bookstore bookstore) {
        outer = adapter;
        this.bookstore = bookstore;
    }

    public final void onClick(View v) {
		
		Context c = v.getContext();
		BookInforActivity.start(c, bookstore.getId(),"search");
	}

}
