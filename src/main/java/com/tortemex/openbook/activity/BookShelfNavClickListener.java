/*
 * Opens the bookshelf; unlike the personal center listener, it does not finish the current
 * activity, which stays on the back stack.
 */
package com.tortemex.openbook.activity;

import android.content.Intent;
import android.view.View;

final class BookShelfNavClickListener implements View.OnClickListener
{

	final BookActivity_Activity activity;

	BookShelfNavClickListener(BookActivity_Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(activity, BookShelfActivity.class);
		activity.startActivity(intent);

	}

}
