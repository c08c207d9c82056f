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
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		switch (position) {
		case 1:
			Intent p = new Intent(activity, Phone_card_inputActivity.class);
			activity.startActivity(p);
			break;	
		}
		activity.finish();
	}
}
