package com.tortemex.openbook.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.tortemex.openbook.activity.BookInforActivity;
import com.tortemex.openbook.entity.Bookstore;

/**
 * Bound to the delete icon, and does the same as HideAndOpenSearchListener: hides spread and opens
 * the detail screen.
 */
final class OpenSearchListener implements View.OnClickListener {

	final BookstoreAdapter2 adapter;
	private final RelativeLayout spread;
	private final Bookstore value;

	OpenSearchListener(BookstoreAdapter2 adapter, RelativeLayout spread, Bookstore value) {
		super();
		this.adapter = adapter;
		this.spread = spread;
		this.value = value;
	}

	@Override
	public void onClick(View v) {
		spread.setVisibility(View.GONE);
		BookInforActivity.start(BookstoreAdapter2.appContext, value.getId(), "search");
	}

}
