/*
 * Shows a small popup of two choices under an anchor view and reports which one was tapped to the
 * given listener as a number, closing itself first. The window is built and wired once in the
 * constructor, and each show call drops that same window again under the anchor.
 */
package com.tortemex.openbook.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tortemex.openbook.R;

/**
 * The shelf's menu, dropped down at the right of the title bar: sync progress (327) and load
 * progress (328).
 */
public class ShelfMenu extends PopupWindow implements View.OnClickListener {
	private final View anchor;
	private final OnMenuItemClickListener listener;

	public ShelfMenu(Context context, View anchor, OnMenuItemClickListener listener) {
		// Inflating with a null root drops the layout root's own params; the window then sizes to
		// its content in both directions and takes focus.
		super(LayoutInflater.from(context).inflate(R.layout.bookshelf_popupwindow, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.anchor = anchor;
		this.listener = listener;
		// A background together with outside touch lets a tap outside the window close it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		getContentView().findViewById(R.id.sync_progress).setOnClickListener(this);
		getContentView().findViewById(R.id.load_history).setOnClickListener(this);
	}

	public void show() {
		// Right gravity lines the popup up with the right edge of the anchor, with no offset.
		showAsDropDown(anchor, 0, 0, Gravity.RIGHT);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// Only the two wired items reach here, so any id other than sync_progress gives 328.
		listener.onMenuItemClick(v.getId() == R.id.sync_progress ? 327 : 328);
	}
}
