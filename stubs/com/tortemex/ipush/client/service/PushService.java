// Stand-in for the push client's service (com.tortemex.ipush.client.service.PushService): there is no push server
// here, so it receives no messages and stops at once.
package com.tortemex.ipush.client.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
