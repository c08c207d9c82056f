/*
 * Reads and writes the shelf's book-order setting in a private preferences file.
 */
package com.tortemex.openbook.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shelf settings, kept in the SharedPreferences "setting". The book order is
 * "com.tortemex.openbook.load_order" (download order) or "youcan.reader.Read_order" (reading order,
 * the default).
 */
public class SettingUtil {

	private final SharedPreferences prefs;

	public SettingUtil(Context context) {
		prefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
	}

	public String getBookOrder() {
		// Returns the reading-order value until something else is stored.
		return prefs.getString("bookOrder", "youcan.reader.Read_order");
	}

	public void setBookOrder(String order) {
		// commit writes synchronously on the calling thread.
		prefs.edit().putString("bookOrder", order).commit();
	}
}
