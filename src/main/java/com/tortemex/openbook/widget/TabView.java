/*
 * Builds a vertical tab: a centred title filling the height above a thin coloured bar that is
 * visible only while the tab is selected. A width set on the tab is only stored, and takes effect
 * when refreshLayout replaces the tab's layout params.
 */
package com.tortemex.openbook.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tab of a scrolling tab strip: the title with a bar under it while the tab is selected.
 */
public class TabView extends LinearLayout {
	private final TextView title;
	private final View indicator;
	private int tabWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

	public TabView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		title.setTextSize(16);
		// Zero height with weight 1 gives the title all the height the bar leaves.
		addView(title, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		indicator = new View(context);
		indicator.setBackgroundColor(0xff8f1d22);
		// Three density-independent pixels: at density 2 the bar is 6 px tall.
		addView(indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (3 * getResources().getDisplayMetrics().density)));
	}

	public int measureTitleWidth(String text) {
		// Pixels the text would take in the title's current paint, cut down to an int.
		return (int) title.getPaint().measureText(text);
	}

	public void setTabWidth(int width) {
		tabWidth = width;
	}

	/** Applies the tab width. */
	public void refreshLayout() {
		setLayoutParams(new LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public void setTitleColor(int color) {
		title.setTextColor(color);
	}

	public void setTabSelected(boolean selected) {
		setSelected(selected);
		// INVISIBLE rather than GONE keeps the bar's room, so the title does not move when the
		// selection changes.
		indicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
	}
}
