package com.tortemex.openbook.adapter;

import android.content.Context;
import android.view.View;

import com.tortemex.openbook.activity.DetailActivity;
import com.tortemex.openbook.entity.BookShelfItem;

public final class DetailClickListener implements View.OnClickListener {

	private BookShelfItem shelfItem;

	public DetailClickListener(BookShelfItem shelfItem) {
		this.shelfItem = shelfItem;
	}

	@Override
	public void onClick(View v) {
		// LimitfreeBookstoreAdapter binds this only when the shelf item is stored locally. It opens that
		// file by path, format and id.
		Context context = v.getContext();
		String path = shelfItem.getPath();
		String format = shelfItem.getFormat();
		shelfItem.getHint();
		DetailActivity.start(context, path, format, shelfItem.getId());
	}
}
