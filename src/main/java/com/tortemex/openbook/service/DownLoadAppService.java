/*
 * Started and bound service that keeps every DownloadThread it launches in a list indexed by
 * launch order and counts completions through isAllDone. DownloadResultHandler, made in onCreate,
 * receives the threads' results on the main thread. A bound client reaches the thread list through
 * the binder and registers a single callback with addListener.
 */
package com.tortemex.openbook.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads apks, each on its own DownloadThread with a progress notification; the thread's index is
 * its notification id. Started with the extras "appName" and "url"; bound clients follow one
 * download through addListener.
 */
public class DownLoadAppService extends Service {
	NotificationManager notificationManager;
	DownloadCallback listener;
	/** The index of the download the listener follows. */
	int followedIndex = -1;
	Handler handler;
	/**
	 * Indices handed to threads are positions in this list, so they stay valid only while entries
	 * are added at the end.
	 */
	private final List<DownloadThread> threads = new ArrayList<DownloadThread>();
	private int finished;

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		handler = new DownloadResultHandler(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start without a url is ignored, and START_NOT_STICKY keeps the system from restarting
		// the service with a null intent after it is killed.
		if (intent != null && intent.getStringExtra("url") != null) {
			// The size before the add becomes this thread's index; for example, the third start
			// gets index 2.
			DownloadThread thread = new DownloadThread(this, intent.getStringExtra("appName"),
					threads.size(), intent.getStringExtra("url"));
			threads.add(thread);
			thread.start();
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new DownloadBinder(this);
	}

	public List<DownloadThread> getThreads() {
		return threads;
	}

	public void addListener(int index, DownloadCallback listener) {
		this.followedIndex = index;
		this.listener = listener;
	}

	/**
	 * Called once for each finished download, from DownloadResultHandler (the thread that sent the
	 * result may still be alive then): counts it and tells whether it was the last one.
	 */
	public boolean isAllDone() {
		return ++finished >= threads.size();
	}
}
