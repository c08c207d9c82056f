/*
 * Reuses the free-list paging base class with the discount url and BookFreeDatas as data class,
 * retitles the screen after the base onCreate, and turns each loaded response into a page of its
 * discount books for the pager.
 */
package com.tortemex.openbook.activity;

import android.os.Bundle;

import com.tortemex.openbook.datas.BookFreeDatas;
import com.tortemex.openbook.entity.Bookstore;
import com.jaltavia.form.PageManager;
import com.jaltavia.form.SimpleLoadContent;
import com.renmevik.loader.LoadTask;

import java.util.List;

/**
 * The limited-time discount list (限时打折), paged like the free list; its page data is BookFreeDatas'
 * discountbooks.
 */
public class BookSaleActivity extends BookFreeDetailBaseActivity {

	{
		// This is an instance initializer, so both values are set at construction, before any
		// lifecycle method can read them.
		url = "http://mobile.bookstore.example/RC/book/appenddiscountbooks.htm?total=0&page=1";
		dataClass = BookFreeDatas.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("限时打折");
	}

	@Override
	public void loadComplete(LoadTask<?, ?, ?> task) {
		BookFreeDatas result = (BookFreeDatas) task.getResult();
		List<Bookstore> books = Bookstore.cast(result.getDiscountbooks());
		total = result.getTotal();
		// Page size is fixed at 10 books.
		getPager().notifyPageLoad(PageManager.STATE_LOADED, page, total, new SimpleLoadContent<Bookstore>(page, 10, total, books));
	}
}
