/*
 * Opens the catalog screen for the current book, passes its id and name as the bookid and bookname
 * extras, then finishes the detail screen.
 */
package com.tortemex.openbook.activity;

import android.content.Intent;
import android.view.View;

final class CatalogNavClickListener implements View.OnClickListener
{
	final BookInforActivity activity;

	CatalogNavClickListener(BookInforActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(activity, CatalogActivity.class);
		intent.putExtra("bookid", activity.bookId);
		intent.putExtra("bookname", BookInforActivity.bookIntro.getBookName());
		activity.startActivity(intent);
		activity.finish();
	}
}
