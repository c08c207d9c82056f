/*
 * Redraws an online-book list whenever a sync or a download finishes. createIntentFilter supplies
 * the two actions to register for, setAdapter attaches the adapter, and onReceive calls
 * notifyDataSetChanged on it.
 */
package com.tortemex.openbook.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tortemex.openbook.adapter.OnLineBookAdapter;

final class AdapterRefreshReceiver extends BroadcastReceiver {
	
	OnLineBookAdapter adapter;
	
	public static IntentFilter createIntentFilter(){
		IntentFilter filter=new IntentFilter();
		filter.addAction("action.com.ifeng.openbook.sync_done");
		filter.addAction("action.com.ifeng.openbook.download_done");
		return filter;
	}
	
	public void setAdapter(OnLineBookAdapter adapter){
		this.adapter=adapter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts that arrive before setAdapter has been called are dropped.
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}

}
