/*
 * Forwards a click on the strip's trailing button to the adapter's ImageStripListener callback,
 * which must be non-null.
 */
package com.tortemex.openbook.adapter;

import android.view.View;

final class MoreClickListener implements View.OnClickListener {

	final ImageStripAdapter adapter;

	MoreClickListener(ImageStripAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.callback.onMoreClick();
	}
}
