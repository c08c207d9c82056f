/*
 * Opens BookInforActivity with the source tag "store_recommend" for the book at index 2 of the
 * captured specials. It uses the adapter's context and needs at least three books.
 */
package com.tortemex.openbook.adapter;

import android.view.View;

import com.tortemex.openbook.activity.BookInforActivity;
import com.tortemex.openbook.entity.Specials;

/**
 * 跳转到书籍信息界面的监听器
 * @see BookInforActivity
 */
final class SpecialsBook2ClickListener implements View.OnClickListener {
    final SpecialsAdapter outer;
    private final Specials specials;

    SpecialsBook2ClickListener(SpecialsAdapter adapter, Specials specials) {
        outer = adapter;
        this.specials = specials;
    }

	/**
	 * 监听book2的点击事件
	 */
	@Override
	public final void onClick(View v) {
		// get(2) throws IndexOutOfBoundsException when the specials list holds fewer than three
		// books.
		BookInforActivity.start(outer.context, specials.getBooks().get(2).getId(),"store_recommend");
	}
}
