package com.tortemex.openbook.widget;

import android.view.MotionEvent;
import android.view.View;

final class PrevTouchListener implements View.OnTouchListener {
	final ChapterNavigationBar owner;

	PrevTouchListener(ChapterNavigationBar owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// One chapter step per release; the bar's onClick tells the two sides apart.
		if (event.getAction() == MotionEvent.ACTION_UP)
			owner.onClick(v);
		return true;
	}
}
