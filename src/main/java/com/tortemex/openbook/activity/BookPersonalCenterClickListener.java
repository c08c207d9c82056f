/*
 * Opens the personal center and finishes the current activity, so pressing back from the personal
 * center does not return here.
 */
package com.tortemex.openbook.activity;

import android.content.Intent;
import android.view.View;

final class BookPersonalCenterClickListener implements View.OnClickListener
{

	final BookActivity_Activity activity;

	BookPersonalCenterClickListener(BookActivity_Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(activity, PersonalCenterActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
