/*
 * Holds the screen height and width in static fields shared by the whole app; the constructor sets
 * nothing.
 */
package com.tortemex.openbook.common;

import android.app.Activity;

/**
 * The screen size the splash screen measured.
 */
public class ScreenHelper {

	public static int screenHeight;
	public static int screenWidth;

	public ScreenHelper(Activity activity) {
	}
}
