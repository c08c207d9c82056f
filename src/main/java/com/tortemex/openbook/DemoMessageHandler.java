/*
 * Turns each message's what code into text and passes it, with "search", to
 * BookInforActivity.start from the demo screen; what 42 becomes "42".
 */
package com.tortemex.openbook;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.tortemex.openbook.activity.BookInforActivity;

final class DemoMessageHandler extends Handler {
	@Override
	@SuppressLint("HandlerLeak")
	public final void handleMessage(Message msg) {
		BookInforActivity.start(owner, String.valueOf(msg.what), "search");
        

	}

	final ADemoTesy owner;

	DemoMessageHandler(ADemoTesy owner) {
		super();
		this.owner = owner;
	}
}
