/*
 * Makes each release on a side of a ChapterNavigationBar count as a click on that side.
 */
package com.tortemex.openbook.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * One chapter step per release, for both sides of the bar: its onClick tells the two apart.
 */
class PrevTouchListener implements View.OnTouchListener {
	final ChapterNavigationBar owner;

	PrevTouchListener(ChapterNavigationBar owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Only UP triggers the step, so holding never repeats it. It fires even if the finger has
		// moved off the view.
		if (event.getAction() == MotionEvent.ACTION_UP)
			owner.onClick(v);
		// DOWN must be consumed here, or the matching UP would not be delivered.
		return true;
	}
}
