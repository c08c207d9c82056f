/*
 * Stores screen width and height in static fields that initScreenParams overwrites on each call.
 */
package com.tortemex.openbook.util;

public class DeviceUtil
{
	/**
	 * 手机屏幕宽度
	 */
	public static int SCREEN_WIDTH;
	/**
	 * 手机屏幕高度
	 */
	public static int SCREEN_HEIGHT;

	/**
	 * 初始化手机屏幕信息
	 */
	public static void initScreenParams(int width, int hight)
	{
		SCREEN_WIDTH = width;
		SCREEN_HEIGHT = hight;
	}
}
