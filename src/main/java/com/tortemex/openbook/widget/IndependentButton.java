/*
 * An ImageView that refuses to become pressed while its parent is pressed, so a row press does not
 * light it up. Releases and its own presses still reach the normal ImageView handling.
 */
package com.tortemex.openbook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A button inside a list row: takes its own clicks without taking the row's pressed state.
 */
public class IndependentButton extends ImageView {

	public IndependentButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setPressed(boolean pressed) {
		// a pressed row hands its state down to its children; this button keeps its own
		if (pressed && getParent() instanceof View && ((View) getParent()).isPressed())
			return;
		super.setPressed(pressed);
	}
}
