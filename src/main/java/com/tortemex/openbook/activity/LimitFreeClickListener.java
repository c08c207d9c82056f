/*
 * Click listener that, on any click, asks the limit-free bookstore activity's loaderManager to
 * load the first page of discounted books, parsed as BookLImitData and delivered with the
 * activity's me value.
 */
package com.tortemex.openbook.activity;

import android.content.Context;
import android.view.View;

import com.tortemex.openbook.datas.BookLImitData;
import com.renmevik.loader.LoadTask;

final class LimitFreeClickListener implements View.OnClickListener {
	final BookstoreLimitfreeActivity activity;

	LimitFreeClickListener(BookstoreLimitfreeActivity limitfreeActivity) {
		activity = limitfreeActivity;
	}

	public final void onClick(View view) {
		this.activity.loaderManager.startLoading(
				new LoadTask<String, Context, Object>("http://mobile.book.example/RC/book/"
						+ "discountBooks.htm?total=0&page=1",
						this.activity.me), BookLImitData.class);
	}
}
