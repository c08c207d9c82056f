/*
 * Opens a shelf book in DetailActivity, passing the shelf item's stored path, format and id along
 * with the clicked view's context.
 */
package com.tortemex.openbook.adapter;

import android.content.Context;
import android.view.View;

import com.tortemex.openbook.activity.DetailActivity;
import com.tortemex.openbook.entity.BookShelfItem;

public final class ShelfItemClickListener implements View.OnClickListener {
	private BookShelfItem shelfItem;

	public ShelfItemClickListener(BookShelfItem shelfItem) {
		this.shelfItem = shelfItem;
	}

	public final void onClick(View v) {
		Context c = v.getContext();
		// 参数传递
		String path = shelfItem.getPath();
		String format = shelfItem.getFormat();
		shelfItem.getHint();
		DetailActivity.start(c, path, format, shelfItem.getId());
	}
}
