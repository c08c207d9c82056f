package com.tortemex.openbook.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.tortemex.openbook.activity.BookInforActivity;
import com.tortemex.openbook.entity.Bookstore;

/**
 * Clicking the book info area hides the spread panel and opens the detail screen with source
 * "search". It needs LimitfreeBookstoreAdapter.appContext to have been set.
 */
final class HideAndOpenSearchListener implements View.OnClickListener {

	final LimitfreeBookstoreAdapter adapter;
	private final RelativeLayout spread;
	private final Bookstore value;

	HideAndOpenSearchListener(LimitfreeBookstoreAdapter adapter, RelativeLayout spread, Bookstore value) {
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
