/*
 * Owns the reader's bottom menu popup and the time stamps that ThrottledTouchListener reads.
 * showMenu and hideMenu record their times before acting, and hideMenu closes any open settings
 * panel first. Clicks on the menu items reach the caller's listener through a
 * ForwardingSelectListener wrapper.
 */
package com.tortemex.openbook.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.tortemex.openbook.R;

/**
 * Shows and hides the reader menu: a bar at the bottom of the page whose items go to the menu
 * listener. A touch on the toolbar (the hot region in the middle of the page) toggles it.
 */
public final class ReaderMenu {
	/** When the menu was last shown and last hidden; ThrottledTouchListener ignores taps close to either. */
	long menuShownTime;
	long menuHiddenTime;
	private final PopupBase menuView;
	private PopupMenuWindow panelWindow;

	public ReaderMenu(Context context, PageWidget pageWidget) {
		// The page widget is used as the anchor for showing the popup.
		menuView = new MenuPopup(context, pageWidget);
	}

	public final PopupBase getMenuView() {
		return menuView;
	}

	public final void setMenuListener(MenuItemClickListener listener) {
		// The caller's listener is wrapped before it is installed. A later call replaces the
		// earlier wrapper.
		menuView.setListener(new ForwardingSelectListener(this, listener));
	}

	public final void bindToolbar(View toolbar, PopupMenuWindow panelWindow) {
		// Kept so that hideMenu can also close the panel. Until this is called, hideMenu closes
		// only the menu.
		this.panelWindow = panelWindow;
		toolbar.setOnTouchListener(new ThrottledTouchListener(this));
	}

	public final boolean isMenuShowing() {
		return menuView.isShowing();
	}

	public final void showMenu() {
		// The time is stamped before show, so it is already set when a tap arrives.
		menuShownTime = System.currentTimeMillis();
		menuView.show();
	}

	/** The open panel closes with the menu. */
	public final void hideMenu() {
		menuHiddenTime = System.currentTimeMillis();
		// The panel is placed relative to the menu's height, so it is closed first.
		if (panelWindow != null)
			panelWindow.dismissPanel();
		menuView.dismiss();
	}

	/**
	 * Package-private so that listener classes in this package can call it.
	 */
	final void toggleMenu() {
		if (isMenuShowing())
			hideMenu();
		else
			showMenu();
	}

	public final void setBackgroundIcon(int res) {
		menuView.setIcon(res);
	}

	static final class MenuPopup extends PopupBase {
		/**
		 * Each of these ids must exist in reader_menu, or findViewById returns null and binding
		 * throws.
		 */
		private static final int[] ITEM_IDS = { R.id.menu_back, R.id.menu_content, R.id.menu_bookmark,
				R.id.panel_progress, R.id.panel_spacing, R.id.menu_font, R.id.menu_bg };

		MenuPopup(Context context, View anchor) {
			super(context, anchor);
		}

		@Override
		protected final View createContentView(Context context) {
			return LayoutInflater.from(context).inflate(R.layout.reader_menu, null);
		}

		@Override
		protected final void bindClickListeners() {
			for (int id : ITEM_IDS)
				contentView.findViewById(id).setOnClickListener(this);
			// menu_bg is both a clickable item and the icon that setBackgroundIcon changes.
			iconView = (ImageView) contentView.findViewById(R.id.menu_bg);
		}

		@Override
		public final void show() {
			// Shown flush with the bottom. PopupMenuWindow places panels above it using its
			// height.
			showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		}

		@Override
		public final void onClick(View v) {
			if (listener != null)
				listener.onSelect(v.getId(), v);
		}
	}
}
