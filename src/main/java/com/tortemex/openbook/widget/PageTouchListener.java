/*
 * Turns pages from touches on the reading view, looking only at where each press starts.
 */
package com.tortemex.openbook.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the left half of the page turns back, one on the right half turns forward. The middle
 * of the screen is covered by the menu's hot region, which takes its own touches.
 */
final class PageTouchListener implements View.OnTouchListener {
	final EpubPageFactory owner;

	PageTouchListener(EpubPageFactory owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Only DOWN turns a page, so a single tap turns once and moves are ignored.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Uses integer halving. For a 1080-pixel view, x = 539 turns back and x = 540 turns
			// forward.
			if (event.getX() < v.getWidth() / 2)
				owner.flipPrev();
			else
				owner.flipNext();
		}
		// Consumes every event, so views underneath never get these touches.
		return true;
	}
}
