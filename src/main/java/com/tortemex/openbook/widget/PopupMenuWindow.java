/*
 * Holds one settings panel at a time and places it directly above the reader menu.
 */
package com.tortemex.openbook.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * Shows one settings panel just above the reader menu. The caller sets the height first.
 */
public final class PopupMenuWindow extends PopupWindow {
	private final View anchor;
	private final PopupBase menu;

	public PopupMenuWindow(Context context, View anchor, PopupBase menu) {
		super(context);
		this.anchor = anchor;
		this.menu = menu;
		setWidth(LayoutParams.FILL_PARENT);
	}

	public final void showPanel(View panel) {
		setContentView(panel);
		// The offset is the menu's current height, measured up from the bottom. For example, a
		// 120-pixel menu puts the panel 120 pixels above the bottom. The menu must already be laid
		// out, or the height is 0 and the panel covers it.
		showAtLocation(anchor, Gravity.BOTTOM, 0, menu.getContentView().getHeight());
	}

	public final void dismissPanel() {
		// Safe to call whether or not a panel is open.
		if (isShowing())
			dismiss();
	}
}
