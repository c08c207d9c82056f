/*
 * Lists free books page by page and lets the user expand a row. onCreate binds the views,
 * registers this screen with the application's data loader for dataClass, and binds the list to a
 * DiscountBookstoreAdapter and the PageManager. loadPage requests the page built from url, and
 * loadComplete converts the result's free books to Bookstore entries and passes them to the pager.
 * A failed load shows a message and reports the failed page.
 */
package com.tortemex.openbook.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.adapter.DiscountBookstoreAdapter;
import com.tortemex.openbook.datas.BookSaleDatas;
import com.tortemex.openbook.entity.Bookstore;
import com.tortemex.openbook.util.DownloadHelper;
import com.tortemex.openbook.util.UrlUtils;
import com.tortemex.openbook.widget.BookStoreList;
import com.jaltavia.annotation.InjectView;
import com.jaltavia.form.PageLoader;
import com.jaltavia.form.PageManager;
import com.jaltavia.form.SimpleLoadContent;
import com.renmevik.loader.DataLoader;
import com.renmevik.loader.LoadCallback;
import com.renmevik.loader.LoadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookFreeDetailBaseActivity extends IfengOpenBaseActivity
		implements
			View.OnClickListener, AdapterView.OnItemClickListener,
			PageLoader<Object>, LoadCallback {
	ImageView					backButton;
	DiscountBookstoreAdapter	adapter;
	@InjectView(id = R.id.book_listview_list)
	BookStoreList				bookList;
	/**
	 * This is the base url whose page and total query keys loadPage overwrites for each request.
	 */
	String						url	= "http://mobile.bookstore.example/RC/book/appendfreebooks.htm?total=0&page=1";
	/** The datas class that url's pages are read into. */
	Class<?>					dataClass	= BookSaleDatas.class;
	/**
	 * page is the page last requested; total is the item count from the last loaded page, sent
	 * back in the next request and reported on failure.
	 */
	int							page, total;
	public boolean				refreshing;
	PageManager<Object>			pager;
	DataLoader					loader;
	protected TextView			titleView;
	private int					selectedIndex	= -1;

	private void initViews() {

		backButton = (ImageView) findViewById(R.id.store_head_back_image);
		titleView = (TextView) findViewById(R.id.store_head_title);
		backButton.setOnClickListener(this);
		titleView.setText("今日限免");
	}

	@Override
	public PageManager<Object> getPager() {

		if (pager == null) {
			// The page size is 10, matching the size given to each SimpleLoadContent in
			// loadComplete.
			pager = new PageManager<Object>(this, 10);
		}
		return pager;

	}

	@Override
	public void loadComplete(LoadTask<?, ?, ?> task) {
		BookSaleDatas result = (BookSaleDatas) task.getResult();
		// Bookstore.cast turns the free-book entries into a Bookstore list for the page content.
		List<Bookstore> books = Bookstore.cast(
				result.getFreebooks());
		SimpleLoadContent<Bookstore> loadResult = new SimpleLoadContent<Bookstore>(
				page, 10, result.getTotal(), books);
		// Kept for the next request's total parameter and for loadFail.
		total = result.getTotal();

		getPager().notifyPageLoad(PageManager.STATE_LOADED, page,
				result.getTotal(), loadResult);

	}

	@Override
	public void loadFail(LoadTask<?, ?, ?> task) {
		showMessage("载入失败");
		// Reports the failed page together with the last known total and no content.
		getPager().notifyPageLoad(PageManager.STATE_FAILED, page,
				total, null);

	}

	@Override
	public boolean loadPage(int pageNumber, int pagesize) {
		page = pageNumber;
		HashMap<String, String> ms = UrlUtils.getQueries(url);
		ms.put("page", page + "");
		ms.put("total", total + "");
		String pageUrl = UrlUtils.setQueries(url, ms);
		LoadTask<String, Context, Object> task = new LoadTask<String, Context, Object>(
				pageUrl, this);
		// dataClass has to match the class registered in onCreate.
		loader.startLoading(task, dataClass);
		return false;

	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_detail);
		initViews();
		loader = ((IfengOpenApp) getApplication()).getDataLoaderManager();
		// Registered for dataClass, the class loadPage requests, so results arrive in
		// loadComplete. It is removed in onDestroy.
		loader.registerCallback(this, dataClass);
		((IfengOpenApp) getApplication()).getBookLimit();

		initViews();
		List<Bookstore> books = new ArrayList<Bookstore>();
		// The adapter starts from an empty list and shares the application's image loader.
		adapter = new DiscountBookstoreAdapter(books,
				((IfengOpenApp) getApplication()).getImageLoader(), true);

		bookList.setOnItemClickListener(this);
		bookList.setAdapter(adapter);
		bookList.bindPageManager(getPager());

		// The helper is built with this screen and the adapter and is not kept in a field.
		new DownloadHelper(BookFreeDetailBaseActivity.this, adapter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		loader.unregisterCallback(this);
		loader = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A negative position is ignored; otherwise the row's open state is flipped and the list
		// redrawn.
		if (position >= 0) {
			adapter.toggleOpen(position);
			adapter.notifyDataSetChanged();
		}
	}

}
