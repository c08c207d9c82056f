package com.tortemex.openbook.widget;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Swallows an ACTION_DOWN within 100 ms of the menu being shown or hidden, so one touch does
 * not toggle the menu twice.
 */
final class ThrottledTouchListener implements View.OnTouchListener {
	final ReaderMenu owner;
	
	ThrottledTouchListener(ReaderMenu owner){
		this.owner = owner;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent me) {
		switch(me.getAction()){
		case MotionEvent.ACTION_DOWN:{
			long now = System.currentTimeMillis();
			// The now >= check matters: if the clock moves back, the difference is negative, which
			// is below 100, and would wrongly swallow the tap.
			if ( now >= owner.menuShownTime &&  (now - owner.menuShownTime) < 100L)
				return true;
			Log.d("readerdebug", now - owner.menuHiddenTime + "");
			if ( now >= owner.menuHiddenTime &&  (now - owner.menuHiddenTime) < 100L)
				return true;
			owner.toggleMenu();
			return true;
		}	
		}
		// Only ACTION_DOWN is consumed. Other actions return false.
		return false;
	}
}
