/*
 * Gives a PreferenceActivity the behaviour shared by the app's screens: field injection, managed
 * broadcast receivers, cached notifications and tracking of when the app opens and closes.
 * onCreate creates a BaseContext and an ActivityTool, and most public methods forward to them, so
 * those methods rely on onCreate having run first. Receivers added through registerManagedReceiver
 * are tracked in a list that onDestroy unregisters one by one. Notifications come from the
 * onCreateNotification hook and are cached by id in showNotification. With a BaseApplication, each
 * instance pushes itself onto the task stack when created, pops off when destroyed, and is set as
 * the top activity while resumed.
 */
package com.jaltavia.app;

import android.app.Activity;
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
import android.preference.PreferenceActivity;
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

public class BasePreferenceActivity extends PreferenceActivity{
	/**
	 * Id-to-notification cache filled by showNotification and reused for repeat ids; null until
	 * the first showNotification call.
	 */
	private SparseArray<Notification> mManagedNotifications;
	/**
	 * Looked up once through ensureNotificationManager, which every notification method calls
	 * first.
	 */
	private NotificationManager notificationManager;
	/**
	 * Managed receivers: duplicates are refused on add, unregisterReceiver removes entries, and
	 * onDestroy unregisters every one.
	 */
	private LinkedList<BaseBroadcastReceiver> managedReceivers = new LinkedList<BaseBroadcastReceiver>();
	private BaseContext proxycContext;////wrap平台相关的操作
	private ActivityTool tool;
	/**
	 * 本ACTIVITY对象
	 */
	protected Activity me;
	
	/**
	 * Pops this instance from the application's task stack and calls onClose only when the size
	 * drops to 0. For example, going from 2 to 1 fires nothing, and going from 1 to 0 fires
	 * onClose. This is skipped entirely unless the application is a BaseApplication.
	 */
	private void ensureAppClose(){
		if(getApplication() instanceof BaseApplication){
			BaseApplication app = (BaseApplication)getApplication();
			app.popTaskStack();
			if(app.getTaskSize() == 0){
				app.onClose();
			}
		}
	}
	/**
	 * Pushes this instance and calls onOpen only on the push that makes the size 1, that is, when
	 * no other tracked screen is alive.
	 */
	private void ensureAppOpen(){
		if(getApplication() instanceof BaseApplication){
			BaseApplication app = (BaseApplication)getApplication();
			app.pushTaskStack(this);
			if(app.getTaskSize() == 1){
				app.onOpen();
			}
		}
	}
	/**
	 * 确保NotificationManager被初始化
	 */
	private void ensureNotificationManager(){
		if(notificationManager == null){
			notificationManager = (NotificationManager) 
					getSystemService(Service.NOTIFICATION_SERVICE);
		}
	}
	/**
	 * 取消所有通知
	 */
	public void cancelAllNotification(){
		ensureNotificationManager();
		notificationManager.cancelAll();
	}
	/**
	 * 取消某个特定的通知
	 * @param id 特定通知的ID
	 */
	public void cancelNotification(int id){
		ensureNotificationManager();
		Notification notification = null;
		if (mManagedNotifications != null) {
            notification = mManagedNotifications.get(id);
        }
		// An id never shown through the cache only produces a warning; the system cancel below
		// still runs.
		if(notification == null){
			warnLog("Have not ever notify that id "+ id +" notification.");
		}
		notificationManager.cancel(id);
	}

	public boolean containsActivity(Intent intent) {
		return proxycContext.containsActivity(intent);
	}
	/**
	 * 创建Activity的快捷方式
	 * @param activityClazz
	 */
	public void createShortCut(
			Class<? extends Activity> activityClazz) {
		tool.createShortCut(activityClazz);
	}
	public void debugLog(Object message) {
		proxycContext.debugLog(message);
	}
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }
	public void errorLog(Object message) {
		proxycContext.errorLog(message);
	}
	/**
	 * 退出当前的App
	 */
	public void exitApp() {
		tool.exitApp();
	}
	/**
	 * 找到对应ID的View
	 * @param idName在R文件ID的名字。
	 * @return
	 */
	public View findViewByIdName(String idName) {
		return tool.findViewByIdName(idName);
	}
	/**
	 * @return获得屏幕的亮度
	 */
	public int getBrightness() {
		return tool.getBrightness();
	}
	private ProgressDialog progressDialog;
    private final static String defaulProgressMsg = "正在载入...请稍后";
    private String progressMsg = defaulProgressMsg;
    /**
     * The first call creates the dialog with the constant default text rather than progressMsg;
     * setDefaultProgressMsg changes both the field and the dialog.
     */
    protected ProgressDialog getDefaultProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(defaulProgressMsg);
        }
        return progressDialog;
    }
    public String getDefaultProgressMsg() {
        return progressMsg;
    }
	/**
	 * 获得当前Activity结束的监听器
	 * @return
	 */
	public FinishListener getFinishListener() {
		return tool.getFinishListener();
	}
	public Intent getLocalIntent(Class<? extends Context> clazz) {
		return proxycContext.getLocalIntent(clazz);
	}

	public ArrayAdapter<Object> getSpinnerAdapter(List<? extends Object> list) {
		return tool.getSpinnerAdapter(list);
	}

	public ArrayAdapter<Object> getSpinnerAdapter(Object[] list) {
		return tool.getSpinnerAdapter(list);
	}
    @Override
    public int hashCode() {
        return super.hashCode();
    }
	/**
	 * 隐藏输入法
	 */
	public void hideInput(View view) {
		tool.hideInput(view);
	}
	public void infoLog(Object message) {
		proxycContext.infoLog(message);
	}
	public boolean isAppInstalled(String packageName) {
		return proxycContext.isAppInstalled(packageName);
	}
	public boolean  isDebugMode(){
    	return proxycContext.isDebugMode();
    }

	
	/**
	 * 当前Activity是否全屏模式
	 */
	public boolean isFullScreen()  {
		return tool.isFullScreen();
	}

	/**
	 * 锁定为横屏
	 */
	public void lockLandscape() {
		tool.lockLandscape();
	}

	/**
	 * 锁定为垂直
	 */
	public void lockPortrait() {
		tool.lockPortrait();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helpers come first since almost every public method, warnLog included, forwards to
		// them.
		proxycContext = new BaseContext(this);
		tool = new ActivityTool(this);
		me = this;
		// Goes through the managed path so that onDestroy unregisters it along with any receivers
		// the subclass adds.
		registerManagedReceiver(new CloseBroadCastReceiver(this));
		// Injects services, then intent extras, then resources and preferences from the
		// application context; view fields wait for setContentView because no layout exists yet
		// here.
		SystemServiceInjector.inject(this, this);
		ExtrasInjector.inject(getIntent().getExtras(), this);
		ResourceInjector.inject(getApplicationContext(), this);
		PreferenceInjector.inject(getApplicationContext(), this);
		// Adds this window to ViewServer; onDestroy removes it.
		ViewServer.get(this).addWindow(this);
		// Called last, so onOpen fires only after setup and injection have finished.
		ensureAppOpen();
	}

	/**
     * Subclasses can override this to create notifications which may be
     * displayed when {@link BasePreferenceActivity#showNotification(int)} is called.
     */
    protected Notification onCreateNotification(int id) {
        return null;
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Loops over a copy because each unregisterReceiver call removes the receiver from the
		// field list, and removing from the list being iterated would throw
		// ConcurrentModificationException.
		LinkedList<BaseBroadcastReceiver> managedReceivers = 
				new LinkedList<BaseBroadcastReceiver>(this.managedReceivers);
		for (BaseBroadcastReceiver mr : managedReceivers) {
			unregisterReceiver(mr);
		}
		managedReceivers.clear();
		ViewServer.get(this).removeWindow(this);
		ensureAppClose();
	}


	/**
     * This is called when a new intent is delivered to this activity instance
     * to perform injection
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A redelivered intent refreshes the injected extras; a null intent is skipped.
        if (intent != null) {
            ExtrasInjector.inject(intent.getExtras(), this);
        }
    }
    
    @Override
	protected void onPause() {
		super.onPause();
		// This screen stops being the top activity once paused; onResume sets it again.
		if(getApplication() instanceof BaseApplication){
			((BaseApplication)getApplication()).setTopActivity(null);
		}
    }

	/**
     * Subclasses can override this to make changes to the Notification object which has been set up
     * according to your call to {@link BasePreferenceActivity#onCreateNotification(int)}.
     *
     * @see BasePreferenceActivity#onCreateNotification(int)
     * @see BasePreferenceActivity#showNotification(int)
     */
    protected void onPrepareNotification(int id, Notification notification) {
    }

	@Override
	protected void onResume() {
		super.onResume();
		ViewServer.get(this).setFocusedWindow(this);
		// Marks this instance as the application's top activity while in the foreground.
		if(getApplication() instanceof BaseApplication){
			((BaseApplication)getApplication()).setTopActivity(this);
		}
	}
	/**
	 * 添加一个遭遇管理的广播接收器
	 */
	public void registerManagedReceiver(BaseBroadcastReceiver receiver) {
		// Ignores null and any receiver already in the list by equals, which keeps one receiver
		// from being registered with the system twice through this method.
		if (receiver!=null&&!managedReceivers.contains(receiver)){
			managedReceivers.add(receiver);
			registerReceiver(receiver, receiver.getIntentFilter());
		}
	}
	/**
	 * 添加一个遭遇管理的广播接收器
	 */
	public void registerManagedReceiver(BaseBroadcastReceiver receiver, String broadcastPermission, Handler scheduler) {
		// Applies the same guard as the one-argument version, then forwards the permission and
		// Handler to registerReceiver.
		if (receiver!=null&&!managedReceivers.contains(receiver)){
			managedReceivers.add(receiver);
			registerReceiver(receiver, receiver.getIntentFilter(), broadcastPermission, scheduler);
		}
	}
	public  void safeDismissDialog(int id) {
		tool.safeDismissDialog(id);
	}

	public void safeDismissDialog(Dialog dialog){
		tool.safeDismissDialog(dialog);
	}
	public void safeShowDialog(int id) {
		tool.safeShowDialog(id);
	}
	public void safeShowDialog(Dialog dialog) {
		tool.safeShowDialog(dialog);
	}
	/**
	 * 设置系统亮度
	 */
	public void setBrightness(int brightness) {
		tool.setBrightness(brightness);
	}
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Re-injects view fields from the decor view after every content change, so they always
		// match the most recently set layout.
		ViewInjector.inject(getWindow().getDecorView(), this);
	}
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		ViewInjector.inject(getWindow().getDecorView(), this);
	}
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		ViewInjector.inject(getWindow().getDecorView(), this);
	}

	public void setDefaultProgressMsg(String message) {
		// Saves the text for getDefaultProgressMsg and sets it on the dialog, creating the dialog
		// first if needed.
		progressMsg = message;
		getDefaultProgressDialog().setMessage(message);
	}

	/**
	 * 设置对应控件一个点击监听器
	 */
	public void setOnClickListener(View.OnClickListener listener, View... views) {
		tool.setOnClickListener(listener, views);
	}

	/**
	 * 设置对应控件一点击监听器
	 */
	public void setOnClickListener(int[] resourceIds,
			View.OnClickListener listener) {
		tool.setOnClickListener(resourceIds, listener);
	}
	/**
	 * 设置一些View控件触控监听事件
	 * @param ids
	 * @param listener
	 */
	public void setOnTouchListener(int[] ids,View.OnTouchListener listener){
		tool.setOnTouchListener(ids, listener);
	}
	/**
	 * 显示一个确定对话框
	 * @param message
	 * @param listener
	 */
	public void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
		tool.showConfirmDialog(message, listener);
	}
	public void showLongMessage(Object message) {
		proxycContext.showLongMessage(message);
	}
	public void showMessage(Object message) {
		proxycContext.showMessage(message);
	}
	/**
	 * 显示一个信息对话框
	 * @param message
	 */
	public void showMessageDialog(String message) {
		tool.showMessageDialog(message);
	}
    /**
     * 显示ID为XXX的通知栏信息
     * @param id
     */
    public void showNotification(int id){
    	ensureNotificationManager();
		if (mManagedNotifications == null) {
            mManagedNotifications = new SparseArray<Notification>();
        }
		Notification notification = mManagedNotifications.get(id);
        // Not cached yet, so the subclass hook is asked; the default hook returns null.
        if (notification == null) {
        	notification = onCreateNotification(id);
            // The value is cached even if null, and a null then throws AndroidRuntimeException;
            // since null sits in the cache, a later call with that id runs onCreateNotification
            // again.
            mManagedNotifications.put(id, notification);
            //确保存在当存在该ID是
            if (notification == null) {
            	throw new AndroidRuntimeException("Are you sure create notification in" +
            			" onCreateNotification which id is :"+ id + "?");
            }
        }
        // Called on every show, whether the notification was cached or new, so changes needed on
        // each show go in this hook.
        onPrepareNotification(id,notification);
        notificationManager.notify(id,notification);
    }

	public void startActivity(Class<? extends Activity> cls) {
		proxycContext.startActivity(cls);
	}
	public void startService(Class<? extends Service> cls) {
		proxycContext.startService(cls);
	}

	public void stopService(Class<? extends Service> cls) {
		proxycContext.stopService(cls);
	}
	public void testLog(Object message){
		proxycContext.testLog(message);
	}
	public void testLog(String message) {
		tool.testLog(message);
	}
    @Override
    public String toString() {
        return super.toString();
    }
	/**
	 * 切换全屏和半屏模式
	 */
	public void toggleFullScreen()  {
		tool.toggleFullScreen();
	}
	public void unLockOrientation() {
		tool.unLockOrientation();
	}
	/**
	 * 
	 * @param receiver 移除一个管理中的的广播接收器
	 */
	@Override
	public void unregisterReceiver(BroadcastReceiver receiver) {
		// Unregisters with the system first, then removes the first equal entry from the managed
		// list; receivers that were never managed are only unregistered.
		super.unregisterReceiver(receiver);
		int index = managedReceivers.indexOf(receiver);
		if(index != -1){
			managedReceivers.remove(index);
		}
	}
	public void verboseLog(Object message) {
		proxycContext.verboseLog(message);
	}

	/**
	 * 唤起屏幕锁
	 */
	public void wakeLock(){
		tool.wakeLock();
	};
	public void warnLog(Object message) {
		proxycContext.warnLog(message);
	}

}
