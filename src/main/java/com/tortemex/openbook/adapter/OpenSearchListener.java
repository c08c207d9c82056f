/*
 * Click handler for a book row. It hides the given spread panel and opens BookInforActivity for
 * the book's id with the source "search". It uses the static LimitfreeBookstoreAdapter.appContext,
 * which must be set before any click.
 */
package com.tortemex.openbook.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.tortemex.openbook.activity.BookInforActivity;
import com.tortemex.openbook.entity.Bookstore;

final class OpenSearchListener implements View.OnClickListener {

	final LimitfreeBookstoreAdapter adapter;
	private final RelativeLayout spread;
	private final Bookstore value;

	OpenSearchListener(LimitfreeBookstoreAdapter adapter, RelativeLayout spread, Bookstore value) {
		super();
		this.adapter = adapter;
		this.spread = spread;
		this.value = value;
	}

	@Override
	public void onClick(View v) {
		spread.setVisibility(View.GONE);
		BookInforActivity.start(LimitfreeBookstoreAdapter.appContext, value.getId(), "search");
	}

}
