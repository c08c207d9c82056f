/*
 * Only the item at position 1 opens the phone card input screen. Every click finishes the recharge
 * list screen, so clicks on other positions simply close it.
 */
package com.tortemex.openbook.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class RechargesItemClickListener implements AdapterView.OnItemClickListener
{
	final RechargesActivity activity;
	
	RechargesItemClickListener( RechargesActivity activity){
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 1:
			Intent intent = new Intent(activity, Phone_card_inputActivity.class);
			activity.startActivity(intent);
			break;	
		}
		activity.finish();
	}
}
