package com.jaltavia.service;

import android.app.Activity;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.util.AndroidRuntimeException;
import android.util.SparseArray;

import com.jaltavia.app.BaseContext;
import com.jaltavia.inject.ExtrasInjector;
import com.jaltavia.util.ContextTool;

/**
 * Base for intent services. The logging, message and context helpers are built in onCreate, so
 * calling them before onCreate throws a NullPointerException.
 */
public abstract class BaseIntentService extends IntentService {

	private SparseArray<Notification> mManagedNotifications;

	private NotificationManager notificationManager;
	private ContextTool mTool;

	protected Service me;

	private BaseContext mWrapperContext;

	public BaseIntentService(String name) {
		super(name);
	}

	/**
	 * The manager is looked up once and reused. Every notification method calls this before using
	 * it.
	 */
	private void ensureNotificationManager() {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
	}

	/**
	 * cancel the all notification.
	 */
	public void cancelAllNotification() {
		ensureNotificationManager();
		notificationManager.cancelAll();
	}

	/**
	 * cancel a notification by its id.
	 * 
	 * @param id
	 *            the notification's id for cancel
	 */
	public void cancelNotification(int id) {
		ensureNotificationManager();

		Notification notification = null;
		if (mManagedNotifications != null) {
			notification = mManagedNotifications.get(id);
		}

		// Only logs a warning: the cancel below still goes through, and the cached notification
		// stays, so a later showNotification reuses it.
		if (notification == null) {
			warnLog("Have not ever notify that id " + id + " notification.");
		}

		notificationManager.cancel(id);
	}

	public void debugLog(Object message) {
		mTool.debugLog(message);
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	public void errorLog(Object message) {
		mTool.errorLog(message);
	}

	public Intent getLocalIntent(Class<? extends Context> activity) {
		return mWrapperContext.getLocalIntent(activity);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	public void infoLog(Object message) {
		mTool.infoLog(message);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		mWrapperContext = new BaseContext(this);
		this.me = this;
		mTool = new ContextTool(this);
	}

	/**
	 * you should override this method to create a notification, do not override
	 * showNotification, it is used for create the notification and then cached
	 * it.
	 * 
	 * @param id
	 *            the notification's id
	 * @return if return null, will throw an exception
	 */
	protected Notification onCreateNotification(int id) {
		return null;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Fills this service's fields from the intent extras. An overriding subclass gets them
		// only if it calls super first.
		ExtrasInjector.inject(intent.getExtras(), this);
	}

	/**
	 * do some change to the notification before show the notification.
	 * 
	 * @param id
	 *            the notification's id for prepare the notification
	 * @param notification
	 *            the notification is prepare to change
	 */
	protected void onPrepareNotification(int id, Notification notification) {
	}

	public void showLongMessage(Object message) {
		mTool.showLongMessage(message);
	}

	public void showMessage(Object message) {
		mTool.showMessage(message);
	}

	/**
	 * show a notification, and its content is implemented on
	 * onCreateNotification method.
	 * 
	 * @param id
	 *            the notification's id
	 */
	public void showNotification(int id) {
		ensureNotificationManager();

		if (mManagedNotifications == null) {
			mManagedNotifications = new SparseArray<Notification>();
		}
		// Cached per id, so onCreateNotification runs only on the first show of an id, while
		// onPrepareNotification runs on every show.
		Notification notification = mManagedNotifications.get(id);
		if (notification == null) {
			notification = onCreateNotification(id);
			mManagedNotifications.put(id, notification);

			// The null result is stored before throwing, so a later call for the same id calls
			// onCreateNotification again.
			if (notification == null) {
				throw new AndroidRuntimeException(
						"Are you sure create notification in onCreateNotification which id is :"
								+ id + "?");
			}
		}
		onPrepareNotification(id, notification);
		notificationManager.notify(id, notification);
	}

	public void startActivity(Class<? extends Activity> activity) {
		mWrapperContext.startActivity(activity);
	}

	public void startService(Class<? extends Service> service) {
		mWrapperContext.startService(service);
	}

	public void stopService(Class<? extends Service> service) {
		mWrapperContext.stopService(service);
	}

	public void testLog(Object message) {
		mTool.testLog(message);
	}

	@Override
	public String toString() {
		return super.toString();
	}

	public void verboseLog(Object message) {
		mTool.verboseLog(message);
	}

	public void warnLog(Object message) {
		mTool.warnLog(message);
	}

}
