package com.tortemex.openbook.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drives the minus side of an LRSeekBar while it is held. DOWN posts the owner's decrementRunner
 * to its handler. UP or CANCEL removes any pending run of it and passes the seek bar's current
 * value to the listener, if one is set.
 */
final class DecrementTouchListener implements View.OnTouchListener {
	final LRSeekBar owner;
	
	DecrementTouchListener(LRSeekBar owner){
		this.owner = owner;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()){
		// Holding starts the repeating decrement. Release or cancel stops it and reports the final
		// progress once.
		case MotionEvent.ACTION_DOWN:
			owner.handler.post(owner.decrementRunner);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// removeCallbacks drops only runs that are still queued. A step that has already run
			// stays applied.
			owner.handler.removeCallbacks(owner.decrementRunner);
			// With no listener the bar still moves, but nobody is told the final value.
			if ( null != owner.listener)
				owner.listener.applyProgress(owner.seekBar.getProgress());
			break;
		}
		// Consumes every event so the matching UP or CANCEL is delivered here.
		return true;
	}
}
