/*
 * Android logging under a fixed tag: getMyLogger takes the class's simple name, and each level
 * method passes its message through String.valueOf, so a null message logs as null.
 */
package com.jaltavia.util;

import android.util.Log;

/**
 * 以类名为tag的日志
 */
public class WLog {
	private final String tag;

	private WLog(String tag) {
		this.tag = tag;
	}

	public static WLog getMyLogger(Class<?> clazz) {
		return new WLog(clazz.getSimpleName());
	}

	public void debugLog(Object msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public void errorLog(Object msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public void infoLog(Object msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public void warnLog(Object msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public void verboseLog(Object msg) {
		Log.v(tag, String.valueOf(msg));
	}
}
