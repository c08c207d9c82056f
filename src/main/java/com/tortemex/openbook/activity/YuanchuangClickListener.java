/*
 * On each click, calls the activity's loadPage with its current pageNo and 10, so the page loaded
 * depends on pageNo at click time.
 */
package com.tortemex.openbook.activity;

import android.view.View;

final class YuanchuangClickListener implements View.OnClickListener {
	final YuanchuangActivity activity;

	YuanchuangClickListener(YuanchuangActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadPage(activity.pageNo, 10);
	}
}
