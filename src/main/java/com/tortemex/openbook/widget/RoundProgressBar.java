/*
 * Draws a ring whose coloured arc grows clockwise from twelve o'clock as progress rises.
 * updateProgress stores the value and asks for a redraw, and onDraw sizes the stroke from the
 * view's width each time.
 */
package com.tortemex.openbook.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular download progress (0..100) drawn over a shelf cover: a grey ring, the done part in green.
 */
public class RoundProgressBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	/**
	 * Not clamped: the arc's sweep follows the value directly.
	 */
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void updateProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is one eighth of the width, and the oval is inset by the same amount. For an
		// 80-pixel view, the stroke is 10 and the oval runs from 10 to 70.
		float width = getWidth() / 8f;
		paint.setStrokeWidth(width);
		// Uses the width and the height separately, so a view that is not square draws an ellipse.
		oval.set(width, width, getWidth() - width, getHeight() - width);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(0xff2e9e4f);
		// -90 degrees is twelve o'clock. The sweep is progress × 3.6 degrees, so 25 gives 90
		// degrees, a quarter of the ring.
		canvas.drawArc(oval, -90, progress * 360 / 100f, false, paint);
	}
}
