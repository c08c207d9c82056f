/*
 * Makes a set of views act as a single-choice group. Each view's click is routed to setSelected,
 * which marks only that view selected and then tells the listener. Selecting the view that is
 * already current does nothing, so the listener hears only real changes.
 */
package com.tortemex.openbook.util;

import android.content.Context;
import android.view.View;

/**
 * A click selects the clicked view and deselects the others. The listener hears each change of selection.
 */
public class ButtonGroup implements View.OnClickListener {

	public interface OnSelectChangeListener {
		void onSelectViewChange(View view);
	}

	private final View[] views;
	private View currentView;
	private OnSelectChangeListener listener;

	public ButtonGroup(Context context, View... views) {
		// The array is kept as given. The group's members are fixed once it is built.
		this.views = views;
		for (View view : views) {
			view.setOnClickListener(this);
		}
	}

	public void setOnSelectedChangeListener(OnSelectChangeListener listener) {
		this.listener = listener;
	}

	public void setSelected(View view) {
		// Also covers setSelected(null) before anything is selected, because currentView starts as
		// null.
		if (view == currentView) {
			return;
		}
		currentView = view;
		for (View v : views) {
			// With a view that is not in the group, every member is deselected, but that view
			// still becomes current and the listener is still called.
			v.setSelected(v == view);
		}
		if (listener != null) {
			listener.onSelectViewChange(view);
		}
	}

	public View getCurrentSelectedView() {
		return currentView;
	}

	@Override
	public void onClick(View view) {
		setSelected(view);
	}
}
