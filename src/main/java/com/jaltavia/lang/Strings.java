/*
 * Static string checks for places where null and empty text are handled alike.
 */
package com.jaltavia.lang;

/**
 * 字符串工具
 */
public final class Strings {
	private Strings() {
	}

	/** null或者空串 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
