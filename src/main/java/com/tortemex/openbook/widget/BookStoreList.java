/*
 * A PageListView subclass whose only addition is the two-argument constructor, which lets it be
 * declared in layout XML.
 */
package com.tortemex.openbook.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.jaltavia.view.PageListView;

/**
 * The store's paged book list: a PageListView bound to a PageManager, which asks for the next page
 * at the end of the list.
 */
public class BookStoreList extends PageListView {

	public BookStoreList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
