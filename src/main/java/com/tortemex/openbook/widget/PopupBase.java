/*
 * Base for the reader's popups. Its constructor calls createContentView and then
 * bindClickListeners, so the content view exists before the listeners are bound. Both overrides
 * run inside this constructor, before the subclass's own fields are initialised.
 */
package com.tortemex.openbook.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * Base of the reader's menu popups: a full-width popup whose content is made by the subclass, and
 * whose clicks go to the listener as (view id, view).
 */
public abstract class PopupBase extends PopupWindow implements View.OnClickListener {
	View contentView;
	/**
	 * The view the subclass positions itself against in show.
	 */
	View anchor;
	/**
	 * May be null. Subclasses check it before passing a click on.
	 */
	MenuItemClickListener listener;
	/** The view that setIcon changes; set by subclasses that have one. */
	ImageView iconView;

	public PopupBase(Context context, View anchor) {
		super(context);
		this.anchor = anchor;
		contentView = createContentView(context);
		setContentView(contentView);
		// FILL_PARENT makes the popup span the full width of the window.
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		bindClickListeners();
	}

	protected abstract View createContentView(Context context);

	protected abstract void bindClickListeners();

	public abstract void show();

	public final void setListener(MenuItemClickListener listener) {
		this.listener = listener;
	}

	public final void setIcon(int res) {
		// Needs iconView to have been set by the subclass. Otherwise this throws
		// NullPointerException.
		iconView.setImageResource(res);
	}
}
