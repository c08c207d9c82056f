/*
 * An ImageView subclass with only the constructor that layout inflation uses.
 */
package com.tortemex.openbook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Recommendation cover image.
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
