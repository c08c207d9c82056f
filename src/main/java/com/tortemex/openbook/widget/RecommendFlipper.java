/*
 * Fills a ViewFlipper with views built by RecommendAdapter and turns through them automatically.
 * setAdapter clears the flipper first, while addAdapter appends. Flipping starts only when there
 * are at least two covers.
 */
package com.tortemex.openbook.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.tortemex.openbook.adapter.RecommendAdapter;

/**
 * List header that shows the recommendation covers one at a time and turns to the next every few
 * seconds. Each adapter item is one cover; addAdapter appends another adapter's covers.
 */
public class RecommendFlipper extends ViewFlipper {

	public RecommendFlipper(Context context) {
		super(context);
		// Turns every 5000 ms, that is, every five seconds.
		setFlipInterval(5000);
	}

	public void setAdapter(RecommendAdapter adapter) {
		// Clears the old covers first, so only the new adapter's covers are shown.
		release();
		addAdapter(adapter);
	}

	public void setRecommendAdapter(RecommendAdapter adapter) {
		setAdapter(adapter);
	}

	public void addAdapter(RecommendAdapter adapter) {
		// Passing null as the recycled view makes the adapter build a new view for each item.
		for (int i = 0; i < adapter.getCount(); i++)
			addView(adapter.getView(i, null, this), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		// With a single cover nothing is started. Adding more later, including from a second
		// adapter, starts flipping.
		if (getChildCount() > 1)
			startFlipping();
	}

	/** Stops turning and drops the covers. */
	public void release() {
		stopFlipping();
		removeAllViews();
	}
}
