/*
 * Leaves the phone-card success screen for the personal center and finishes the success screen, so
 * back does not return to it.
 */
package com.tortemex.openbook.activity;

import android.content.Intent;
import android.view.View;

final class PersonalCenterClickListener implements View.OnClickListener
{

	final PhoneCard_successActivity activity;

	PersonalCenterClickListener(PhoneCard_successActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		Intent intent = new Intent(activity,PersonalCenterActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
