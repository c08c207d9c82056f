/*
 * Turns recharge callbacks into user feedback and closes the progress dialog first for every
 * message. Code 20137301 shows an SMS-sent toast, and 20137302 shows a success toast and finishes
 * the screen. For any other code, the type of obj decides what is shown.
 */
package com.tortemex.openbook.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class WoRechargeHandler extends Handler
{
	final WoRechargeActivity activity;
	WoRechargeHandler(WoRechargeActivity activity){
		this.activity=activity;
	}
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		activity.dismissProgressDialog();
		if (msg.what == 20137301)
		{//发送短信成功
			Toast.makeText(activity, "短信发送成功", Toast.LENGTH_SHORT).show();

		} else if (msg.what == 20137302)
		{
			Toast.makeText(activity, "充值成功", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else if (msg.obj instanceof String)
		{
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
		} else if (msg.obj instanceof com.zte.a.d.a.e)
		{
			com.zte.a.d.a.e error = (com.zte.a.d.a.e) msg.obj;
			activity.showMessage(error.toString());
		} else if (msg.obj instanceof com.zte.a.d.a.a	)
		{
			com.zte.a.d.a.a error = (com.zte.a.d.a.a) msg.obj;
			activity.showMessage(error.toString());
		} else if (msg.obj instanceof com.zte.a.d.a.b)
		{
			com.zte.a.d.a.b error = (com.zte.a.d.a.b) msg.obj;
			activity.showMessage(error.toString());
		} else if (msg.obj instanceof com.zte.a.d.a.c)
		{
			com.zte.a.d.a.c error = (com.zte.a.d.a.c) msg.obj;
			activity.showMessage(error.toString());
		}
	}
}
