/*
 * Forwards the ranking screen's calls to TabView unchanged; name and label set the same title, so
 * whichever is called last is shown.
 */
package com.tortemex.openbook.widget;

import android.content.Context;

/**
 * The ranking screen's name for {@link TabView}.
 */
public class TabItemView extends TabView {

	public TabItemView(Context context) {
		super(context);
	}

	public void setName(String name) {
		setTitle(name);
	}

	public void setLabel(String label) {
		setTitle(label);
	}

	public void applyStyle() {
		refreshLayout();
	}

	public void setChecked(boolean checked) {
		setTabSelected(checked);
	}
}
