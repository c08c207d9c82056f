/*
 * Shows exactly one child at a time by its position and hides the rest with GONE, so hidden
 * children take no room; it starts on the first child once inflated.
 */
package com.tortemex.openbook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one of its children: 0 = content, 1 = loading, 2 = retry.
 */
public class StateSwitcher extends FrameLayout {

	public StateSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		showContent();
	}

	/**
	 * An index with no child, such as 2 when there are only two children, hides them all.
	 */
	private void show(int index) {
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
	}

	public void showContent() {
		show(0);
	}

	public void showNormal() {
		showContent();
	}

	public void showLoading() {
		show(1);
	}

	public void showRetry() {
		show(2);
	}

	public void showError() {
		showRetry();
	}
}
