/*
 * Callback that the image strip calls when the button on its last row is clicked.
 */
package com.tortemex.openbook.adapter;

public interface ImageStripListener {
	void onMoreClick();
}
