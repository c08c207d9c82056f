/*
 * Stand-in for the ViewFlow widget library's CircleFlowIndicator (org.taptwo.android.widget): one dot
 * per page of the ViewFlow it is given to, the current page's dot filled.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleFlowIndicator extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private int current, count;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 4 * getResources().getDisplayMetrics().density;
		// Colour and radius are fixed here whatever the layout sets, unlike the library's
		// indicator, which reads both from its XML attributes.
		paint.setColor(0xff8f1d22);
	}

	void setPage(int current, int count) {
		this.current = current;
		if (this.count != count) {
			this.count = count;
			requestLayout();
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension((int) (count * radius * 3) + getPaddingLeft() + getPaddingRight(),
				(int) (radius * 2) + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getPaddingTop() + radius;
		for (int i = 0; i < count; i++) {
			paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(getPaddingLeft() + radius * (1.5f + 3 * i), y, radius, paint);
		}
	}
}
