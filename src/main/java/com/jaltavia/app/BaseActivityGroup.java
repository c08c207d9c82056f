/*
 * ActivityGroup base class with the same helper set-up, injection, managed receivers and
 * task-stack bookkeeping as BaseActivity. Its onResume and onDestroy also report the window to
 * ViewServer. Unlike BaseActivity, isActive starts true and onCreate leaves it alone;
 * getDefaultProgressDialog is protected. notifyNotification posts a caller-built notification
 * outside the creation hook. tool and proxycContext are created in onCreate, so no delegating
 * method may run before it.
 */
package com.jaltavia.app;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.AndroidRuntimeException;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.jaltavia.debug.ViewServer;
import com.jaltavia.inject.ExtrasInjector;
import com.jaltavia.inject.PreferenceInjector;
import com.jaltavia.inject.ResourceInjector;
import com.jaltavia.inject.SystemServiceInjector;
import com.jaltavia.inject.ViewInjector;
import com.jaltavia.util.ActivityTool;
import com.jaltavia.util.ActivityTool.FinishListener;
import com.jaltavia.util.CloseBroadCastReceiver;

import java.util.LinkedList;
import java.util.List;

public class BaseActivityGroup extends ActivityGroup {
	/**
	 * Null until onCreate; every method forwarding to tool depends on it.
	 */
	private ActivityTool tool;
	private BaseContext proxycContext;
	private NotificationManager notificationManager;
	private ProgressDialog progressDialog;
	/**
	 * The static constant declared below is set up before any instance exists, so it can be used
	 * here despite coming later in the class.
	 */
	private String progressMsg = defaulProgressMsg;
	private static final String defaulProgressMsg = "正在载入...请稍后";
	/**
	 * Cache filled by showNotification; an id can map to null when the creation hook returned
	 * null.
	 */
	private SparseArray<Notification> mManagedNotifications;
	/**
	 * Receivers registered through registerManagedReceiver, released together in onDestroy.
	 */
	private LinkedList<BaseBroadcastReceiver> managedReceivers = new LinkedList<BaseBroadcastReceiver>();
	protected Activity me;
	/** 确保关闭App */	
	private void ensureAppClose() {
		// Counting happens only for a BaseApplication; any other application type skips it.
		if (getApplication() instanceof BaseApplication) {
			BaseApplication app = (BaseApplication) getApplication();
			app.popTaskStack();
			// Checked after the pop, so only the screen that brings the count to 0 triggers
			// onClose.
			if (app.getTaskSize() == 0)// 最后一个页面关闭
				app.onClose();
		}
	}

	/**确保App的开启*/
	private void ensureAppOpen() {
		if (getApplication() instanceof BaseApplication) {
			BaseApplication app = (BaseApplication) getApplication();
			app.pushTaskStack(this);
			// After the push, the first screen sees 1 and fires onOpen.
			if (app.getTaskSize() == 1)// 第一个页面
				app.onOpen();
		}
	}
	private void ensureNotificationManager(){
		if(notificationManager == null){
			notificationManager=(NotificationManager)getSystemService (Context.NOTIFICATION_SERVICE);
		}
	}

	public void cancelAllNotification(){
		ensureNotificationManager();
		notificationManager.cancelAll();
	}
	public void cancelNotification(int id){
		ensureNotificationManager();
		// Only chooses whether to warn; the cancel is still sent, and the cached entry stays.
		Notification notification=mManagedNotifications!=null?mManagedNotifications.get(id):null;
		if (notification==null) {
			warnLog("Have not ever notify that id "+id+" notification.");
		}
		notificationManager.cancel(id);
	}
	public boolean containsActivity(Intent intent) {
		return proxycContext.containsActivity(intent);
	}

	/**
	 * 快捷创建系统方式
	 * @param target 跳转的类
	 */
	public void createShortCut(Class<? extends Activity> target) {
		tool.createShortCut(target);
	}
	public void debugLog(Object msg) {
		proxycContext.debugLog(msg);
	}
	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}
	public void errorLog(Object msg) {
		proxycContext.errorLog(msg);
	}
	public void exitApp() {
		tool.exitApp();
	}
	public View findViewByIdName(String idName) {
		return tool.findViewByIdName(idName);
	}
	public int getBrightness() {
		return tool.getBrightness();
	}

	protected ProgressDialog getDefaultProgressDialog() {
		// Built once with the default text and reused for this activity's lifetime.
		if(progressDialog==null){
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(defaulProgressMsg);
		}
		return progressDialog;
	}
	public String getDefaultProgressMsg(){
		return progressMsg;
	}
	/**
	 * activity的关闭监听器
	 */
	public FinishListener getFinishListener() {
		return tool.getFinishListener();
	}
	public Intent getLocalIntent(Class<? extends Context > target){
		return proxycContext.getLocalIntent(target);
	}
	public ArrayAdapter<Object> getSpinnerAdapter(List<? extends Object> list) {
		return tool.getSpinnerAdapter(list);
	}
	public ArrayAdapter<Object> getSpinnerAdapter(Object[] array) {
		return tool.getSpinnerAdapter(array);
	}

	@Override
	public int hashCode() {

		return super.hashCode();
	}

	/**
	 * 隐藏输入框控件的输入键盘
	 * @param v 输入框控件
	 */
	public void hideInput(View v) {
		tool.hideInput(v);
	}
	public void infoLog(Object msg) {
		proxycContext.infoLog(msg);
	}
	public boolean isAppInstalled(String packageName) {
		return proxycContext.isAppInstalled(packageName);
	}
	public boolean isDebugMode() {

		return proxycContext.isDebugMode();
	}
	public boolean isFullScreen() {
		return tool.isFullScreen();
	}
	public void lockLandscape() {
		tool.lockLandscape();
	}
	public void lockPortrait() {
		tool.lockPortrait();
	}
	/**
	 * Posts the given notification directly, bypassing both hooks and the cache, so a later
	 * cancelNotification for this id logs the warning.
	 */
	public void notifyNotification(int id,Notification notification) {
		ensureNotificationManager();
		if(mManagedNotifications==null)
			mManagedNotifications=new SparseArray<Notification>();
		notificationManager.notify(id, notification);
	}
	/**
	 * Starts true and onCreate does not reset it, so only a return after onStop fires
	 * onForegroundRunning.
	 */
	protected Boolean isActive=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		proxycContext = new BaseContext(this);
		tool = new ActivityTool(this);
		me = this;
		// Registered through the managed path so onDestroy releases it.
		registerManagedReceiver(new CloseBroadCastReceiver(this));
		// The injectors run only after tool and proxycContext exist.
		SystemServiceInjector.inject(this, this);
		ExtrasInjector.inject(getIntent().getExtras(), this);
		ResourceInjector.inject(this.getApplicationContext(), this);
		PreferenceInjector.inject(this.getApplicationContext(), this);
		// Called last so the application counts this screen only once it is fully set up.
		ensureAppOpen();
	}
	/**
	 * 创建通知
	 * @param id 指定id
	 */
	protected Notification onCreateNotification(int id){
		// Returning null here makes showNotification throw for that id unless a subclass overrides
		// it.
		return null;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Iterates a copy because unregisterReceiver removes entries from managedReceivers while
		// the loop runs.
		LinkedList<BaseBroadcastReceiver> temp=new LinkedList<BaseBroadcastReceiver>(managedReceivers);
		for (BaseBroadcastReceiver rec : temp) {
			unregisterReceiver(rec);
		}
		temp.clear();
		// Drops this window from ViewServer, pairing with setFocusedWindow in onResume, before the
		// task stack is popped.
		ViewServer.get(this).removeWindow(this);
		ensureAppClose();
	}
	/**
	 * 进程应用程序在后台才会调用的方法
	 */
	protected void onBackgroundRunning(){}
	/**
	 * 在应用程序从后台切换到前台才会调用的方法
	 */
	protected void onForegroundRunning(){}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Extras of the new intent are injected into this instance again.
		if(intent!=null)
			ExtrasInjector.inject(intent.getExtras(), this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Cleared here and set by whichever screen resumes next.
		if (getApplication() instanceof BaseApplication) 
			((BaseApplication)getApplication()).setTopActivity(null);
	}

	/**
	 * 在通知show之前进行准备的触发的方法
	 * @param id
	 * @param notification
	 */
	protected void onPrepareNotification(int id,Notification notification){}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume marks this window as focused in ViewServer before the application's top
		// activity is updated.
		ViewServer.get(this).setFocusedWindow(this);
		if (getApplication() instanceof BaseApplication) 
			((BaseApplication)getApplication()).setTopActivity(this);
		// Fires onForegroundRunning only if onStop earlier found the app off the foreground.
		if(!isActive) {
			isActive=true;
			onForegroundRunning();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Switching between screens of the same app does not count; only when tool reports the app
		// off the foreground is the background hook called.
		if(!tool.isAppOnForeground()){
			isActive=false;	
			onBackgroundRunning();
		}
	}

	/**
	 * 被支持注入的注册广播接收者
	 * @param receiver
	 */
	public void registerManagedReceiver(BaseBroadcastReceiver receiver) {
		if(receiver==null)return;
		// Duplicate receivers (by equals) are ignored, so each is registered with the system once.
		if(managedReceivers.contains(receiver))return;
		managedReceivers.add(receiver);
		registerReceiver(receiver, receiver.getIntentFilter());
	}
	/**
	 * 被支持注入的注册广播接收者
	 * @param receiver 接收者
	 * @param broadcastPermission 广播权限
	 * @param scheduler 广播要调用此的handler封装,不用传空
	 */
	public void registerManagedReceiver(BaseBroadcastReceiver receiver,
			String broadcastPermission, Handler scheduler) {
		if(receiver==null)return;
		if(managedReceivers.contains(receiver))return;
		managedReceivers.add(receiver);
		// A null scheduler means broadcasts arrive on the main thread.
		registerReceiver(receiver, receiver.getIntentFilter(), broadcastPermission, scheduler);
	}
	public void safeDismissDialog(int id) {
		tool.safeDismissDialog(id);
	}

	public void safeDismissDialog(Dialog dialog) {
		tool.safeDismissDialog(dialog);
	}
	public void safeShowDialog(int id) {
		tool.safeShowDialog(id);
	}
	public void safeShowDialog(Dialog dialog) {
		tool.safeShowDialog(dialog);
	}

	/**
	 * 设置屏幕亮度
	 * @param brightness 亮度
	 */
	public void setBrightness(int brightness) {
		tool.setBrightness(brightness);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Runs after super so the decor view already holds the new content; all three overloads do
		// this.
		ViewInjector.inject(getWindow().getDecorView(),this);
	}
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		ViewInjector.inject(getWindow().getDecorView(),this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		ViewInjector.inject(getWindow().getDecorView(),this);
	}
	public void setDefaultProgressMsg(String msg){
		progressMsg = msg;
		// Stores the text, creating the dialog first if it does not yet exist.
		getDefaultProgressDialog().setMessage(msg);
	}
	/**
	 * 设置控件点击监听器
	 * @param listener 监听器对象
	 * @param views 多个控件数组
	 */
	public void setOnClickListener(View.OnClickListener listener, View... views) {
		tool.setOnClickListener(listener, views);
	}
	/**
	 *  设置控件点击监听器
	 * @param listener 监听器对象
	 * @param ids 多个控件id数组
	 */
	public void setOnClickListener(int[] ids, View.OnClickListener listener) {
		tool.setOnClickListener(ids, listener);
	}


	/**
	 * 设置控件触屏监听器
	 * @param ids 控件id数组
	 * @param listener 监听器
	 */
	public void setOnTouchListener(int[] ids, View.OnTouchListener listener){
		tool.setOnTouchListener(ids, listener);
	}

	/**
	 * 快速显示确认框
	 * @param message 消息
	 * @param listener 监听器对象
	 */
	public void showConfirmDialog(String message,
			DialogInterface.OnClickListener listener) {
		tool.showConfirmDialog(message, listener);
	}
	/** Toast显示非常长时间的消息*/
	public void showLongMessage(Object msg) {
		proxycContext.showLongMessage(msg);
	}

	public void showMessage(Object msg) {
		proxycContext.showMessage(msg);
	}

	/**
	 * 快速显示消息提醒框
	 * @param message 消息
	 */
	public void showMessageDialog(String message) {
		tool.showMessageDialog(message);
	}
	/**
	 * 显示通知
	 * @param id 指定id
	 * @throws AndroidRuntimeException 若onCreateNotification还是返回null就抛出异常
	 */
	public void showNotification(int id){
		ensureNotificationManager();
		if(mManagedNotifications==null)
			mManagedNotifications=new SparseArray<Notification>();
		// A stored null reads as missing, so the creation hook is retried next time.
		Notification notification=mManagedNotifications.get(id);
		if (notification==null) {
			notification=onCreateNotification(id);
			mManagedNotifications.put(id, notification);//就算是null也要把id存进去作为记录
			if(notification==null)
				throw new AndroidRuntimeException("Are you sure create notification in onCreateNotification which id is :"+id+"?");
		}
		// Called on every show so a subclass can refresh the cached notification before it
		// replaces the one already posted under this id.
		onPrepareNotification(id, notification);
		notificationManager.notify(id, notification);
	}

	public void startActivity(Class<? extends Activity> target) {

		proxycContext.startActivity(target);
	}

	public void startService(Class<? extends Service> service){
		proxycContext.startService(service);
	}
	
	public void stopService(Class<? extends Service> service){
		proxycContext.stopService(service);
	}

	public void testLog(Object info){

		proxycContext.testLog(info);
	}
	public void testLog(String info) {
		// Chosen at compile time for String arguments; it logs through tool, not proxycContext.
		tool.testLog(info);
	}

	@Override
	public String toString() {

		return super.toString();
	}

	/**
	 * 切换应用的全屏状态
	 */
	public void toggleFullScreen() {
		tool.toggleFullScreen();
	}

	public void unLockOrientation() {
		tool.unLockOrientation();
	}

	@Override
	public void unregisterReceiver(BroadcastReceiver receiver) {
		// Throws IllegalArgumentException for a receiver that was never registered, before the
		// list is touched.
		super.unregisterReceiver(receiver);
		int i=managedReceivers.indexOf(receiver);
		// Receivers registered outside registerManagedReceiver are not listed, so nothing is
		// removed for them.
		if(i!=-1)
			managedReceivers.remove(i);
	}

	public void verboseLog(Object msg) {
		proxycContext.verboseLog(msg);
	}

	/**
	 * 唤醒休眠的手机
	 */
	public void wakeLock(){
		tool.wakeLock();
	}

	public void warnLog(Object msg) {
		proxycContext.warnLog(msg);
	}
}
