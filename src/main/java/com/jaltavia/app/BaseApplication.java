/*
 * Keeps a list of framework activities in the order they opened. pushTaskStack appends to it,
 * popTaskStack removes the newest, and getTaskSize tells how many are open.
 */
package com.jaltavia.app;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;

/**
 * Application that keeps the task stack of the framework activities. onOpen runs when the first
 * activity opens and onClose when the last one is destroyed.
 */
public class BaseApplication extends Application {
	private final LinkedList<Activity> taskStack = new LinkedList<Activity>();
	private Activity topActivity;

	public void pushTaskStack(Activity activity) {
		taskStack.add(activity);
	}

	/**
	 * Removes only the last pushed activity, so pushes and pops must pair in stack order. A pop on
	 * an empty stack is ignored.
	 */
	public void popTaskStack() {
		if (!taskStack.isEmpty())
			taskStack.removeLast();
	}

	public int getTaskSize() {
		return taskStack.size();
	}

	/** 当前显示的Activity,没有时为null */
	public void setTopActivity(Activity activity) {
		topActivity = activity;
	}

	/** 第一个页面打开时调用 */
	public void onOpen() {
	}

	/** 最后一个页面关闭时调用 */
	public void onClose() {
	}
}
