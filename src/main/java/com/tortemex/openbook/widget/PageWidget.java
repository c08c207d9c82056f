/*
 * Draws the reading page and animates page turns between two bitmaps. Each start method records
 * the start time and invalidates the view. onDraw then works out what fraction of TURN_TIME has
 * passed, draws both bitmaps offset by that fraction, and invalidates again until the fraction
 * reaches 1. setBitmaps and setScreenSize must be called before a turn looks right, since onDraw
 * uses both.
 */
package com.tortemex.openbook.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The reading surface. It holds two page bitmaps from EpubPageFactory: the page being left
 * (current) and the page being turned to (next). At rest it shows next; a turn slides from current
 * to next, the old page moving off to the left when turning forward and the new page coming in from
 * the left when turning back.
 */
public class PageWidget extends View {
	/**
	 * Turn length in milliseconds.
	 */
	private static final int TURN_TIME = 300;
	private Bitmap current;
	private Bitmap next;
	/**
	 * Used only for the slide distance. The height given to setScreenSize is not kept.
	 */
	private int screenWidth;
	/** Start of the running turn, 0 when none runs. */
	private long turnStart;
	private boolean forward = true;
	/**
	 * The x of the last press, recorded for commitTurn.
	 */
	private float touchX;

	public PageWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setScreenSize(int width, int height) {
		screenWidth = width;
	}

	public final void setBitmaps(Bitmap current, Bitmap next) {
		this.current = current;
		this.next = next;
	}

	/** Ends a running turn before the factory draws the next pair of pages. */
	public final void prepareTurn() {
		turnStart = 0;
	}

	/** Turns toward the side of the last touch, as PageTouchListener does. */
	public final void commitTurn() {
		// Uses the view's own width, halved with integers, like PageTouchListener. For a
		// 1080-pixel view, touchX = 540 turns forward.
		startTurn(touchX >= getWidth() / 2);
	}

	public final void turnForward() {
		startTurn(true);
	}

	public final void turnBackward() {
		startTurn(false);
	}

	private void startTurn(boolean forward) {
		this.forward = forward;
		// uptimeMillis keeps counting only while the device is awake, so the turn is timed against
		// a steady clock.
		turnStart = SystemClock.uptimeMillis();
		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			touchX = event.getX();
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The factory recycles the bitmaps when the reader closes.
		if (next == null || next.isRecycled())
			return;
		// Example: 150 ms after the start, done = 150 / 300 = 0.5. With no turn running, done is
		// 1, and the page is drawn at rest.
		float done = turnStart == 0 ? 1f : (SystemClock.uptimeMillis() - turnStart) / (float) TURN_TIME;
		if (done >= 1f) {
			// Clearing turnStart ends the animation. No further invalidate is asked for.
			turnStart = 0;
			canvas.drawBitmap(next, 0, 0, null);
			return;
		}
		if (forward) {
			// Forward: the new page lies underneath while the old page slides left on top. At done
			// = 0.5 with a 1080-pixel screen, current is drawn at x = -540.
			canvas.drawBitmap(next, 0, 0, null);
			canvas.drawBitmap(current, -screenWidth * done, 0, null);
		} else {
			// Backward: the old page lies underneath while the new page comes in from the left. At
			// done = 0.5 it is drawn at x = 1080 × (0.5 - 1) = -540.
			canvas.drawBitmap(current, 0, 0, null);
			canvas.drawBitmap(next, screenWidth * (done - 1f), 0, null);
		}
		// Each frame asks for the next one until done reaches 1.
		invalidate();
	}
}
