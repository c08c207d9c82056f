/*
 * Stand-in for the ViewFlow widget library's ViewFlow (org.taptwo.android.widget): a horizontal pager
 * with one page per adapter item, turned by swiping left or right, that keeps a CircleFlowIndicator on
 * the current page and rebuilds its pages when the adapter's data change.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A ViewGroup with one child per adapter item; the library's ViewFlow is an AdapterView keeping
 * only a buffer of pages around the current one.
 */
public class ViewFlow extends ViewGroup {
	private final int touchSlop;
	private Adapter adapter;
	private CircleFlowIndicator indicator;
	private e pullListener;
	private int current;
	private float downX, downY, lastX;
	private boolean dragging;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillPages();
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		fillPages();
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		showPage(current);
	}

	/** Called when the user drags on past the last page. */
	public void setOnPullListener(e listener) {
		pullListener = listener;
	}

	/** One child per adapter item; the views already shown are handed back to the adapter for reuse. */
	private void fillPages() {
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = i < getChildCount() ? getChildAt(i) : null;
			View page = adapter.getView(i, old, this);
			if (page != old) {
				if (old != null)
					removeViewAt(i);
				addView(page, i);
			}
		}
		while (getChildCount() > count)
			removeViewAt(count);
		showPage(Math.min(current, Math.max(0, count - 1)));
	}

	private void showPage(int page) {
		current = page;
		// Jumps straight to the page; the library animates the snap with a Scroller.
		scrollTo(page * getWidth(), 0);
		if (indicator != null)
			indicator.setPage(page, getChildCount());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		if (!dragging)
			scrollTo(current * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
			float dx = Math.abs(ev.getX() - downX);
			dragging = dx > touchSlop && dx > Math.abs(ev.getY() - downY);
			lastX = ev.getX();
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (lastX - ev.getX()), 0);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			float dx = ev.getX() - downX;
			// Only a drag over a quarter of the width turns a page here; the library's ViewFlow
			// also turns one on a fast fling.
			int page = dx < -getWidth() / 4 ? current + 1 : dx > getWidth() / 4 ? current - 1 : current;
			if (page >= getChildCount() && pullListener != null)
				pullListener.a();
			showPage(Math.max(0, Math.min(page, getChildCount() - 1)));
			break;
		}
		return true;
	}
}
