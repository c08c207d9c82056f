/*
 * Caches a row's image and button views so getView can skip findViewById on recycled rows.
 */
package com.tortemex.openbook.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;

final class ImageStripHolder {
	final ImageStripAdapter adapter;
	ImageView image;
	ImageButton button;

	ImageStripHolder(ImageStripAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
