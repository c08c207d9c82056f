/*
 * Forwards a charge outcome to the activity's handler. A string tag goes out with code 0 and a
 * response with code 20137302, which WoRechargeHandler treats as success before finishing the
 * screen.
 */
package com.tortemex.openbook.activity;

import android.os.Message;

import com.zte.a.c.a_2;

final class WoChargeSuccessCallback implements a_2
{

	final WoRechargeActivity activity;


	WoChargeSuccessCallback(WoRechargeActivity activity)
	{

		this.activity = activity;
	}

	public void a(String tag)
	{
		Message msg=new Message();
		msg.obj=tag;
		activity.handler.sendMessage(msg);
	}

	public void a(Object response)
	{// 请求服务口成功的回调函数
		Message msg = new Message();
		msg.what = 20137302;
		msg.obj = response;
		activity.handler.sendMessage(msg);
	}
}
