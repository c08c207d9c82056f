/*
 * Receives a menu click as the clicked view's id together with the view.
 */
package com.tortemex.openbook.widget;

import android.view.View;

public interface MenuItemClickListener {
	void onSelect(int id, View view);
}
