/*
 * Lists book activities page by page. onCreate binds the list to an adapter over an empty item
 * list, binds the pager and registers this screen with the data loader for Book_Activity results.
 * loadPage builds a request from the page number and the last known total, and loadComplete wraps
 * each returned page for the pager. Both the toolbar and the back key lead away from this screen.
 */
package com.tortemex.openbook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.R;
import com.tortemex.openbook.adapter.BookListAdapter;
import com.tortemex.openbook.entity.Book_Activity;
import com.tortemex.openbook.entity.Book_Activity_Item;
import com.tortemex.openbook.widget.BookStoreList;
import com.jaltavia.form.PageManager;
import com.jaltavia.form.SimpleLoadContent;
import com.renmevik.loader.ImageLoader2;
import com.renmevik.loader.LoadTask;

import java.util.ArrayList;
import java.util.List;

public class BookActivity_Activity extends Activity_baseActivity {

	BookStoreList				bookList;
	List<Book_Activity_Item>	items;
	BookListAdapter				adapter;
	ImageLoader2				coverLoader;
	ImageView					backButton, shelfButton;

	@Override
	public final void initTitle() {
		titleView = (TextView) findViewById(R.id.toolbar_middle);
		titleView.setText("活动");
		backButton = (ImageView) findViewById(R.id.toolbar_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});
		shelfButton = (ImageView) findViewById(R.id.toolbar_shelf);
		shelfButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent shelfintent = new Intent(BookActivity_Activity.this,
						BookShelfActivity.class);
				startActivity(shelfintent);
			}
		});
	}


	@Override
	public void loadComplete(LoadTask<?, ?, ?> task) {
		Book_Activity activity = (Book_Activity) task.getResult();

		// items is replaced on every page, so it holds only the latest page.
		items = new ArrayList<Book_Activity_Item>();
		for (Book_Activity_Item booksinfo : activity.getActivities()) {
			items.add(booksinfo);
		}

		// The page size 15 matches the pager's size; for example, page 2 with a total of 40
		// becomes (2, 15, 40, items).
		SimpleLoadContent<Book_Activity_Item> result = new SimpleLoadContent<Book_Activity_Item>(
				page, 15, activity.getTotal(), items);
		// Stored so the next loadPage sends the server's total back in its query.
		total = activity.getTotal();
		getPager().notifyPageLoad(PageManager.STATE_LOADED, page,
				activity.getTotal(), result);
	}

	@Override
	public boolean loadPage(int pageNumber, int pageSize) {
		page = pageNumber;
		// With page 3 and total 40 the query ends in total=40&page=3; total is 0 until the first
		// page returns.
		String url = "http://mobile.bookstore.example/RC/book/activities.htm?total="
				+ total
				+ "&page="
				+ page;
		LoadTask<String, Context, Object> task = new LoadTask<String, Context, Object>(
				url, this);
		loader.startLoading(task, Book_Activity.class);
		return false;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_listview);

		coverLoader = ((IfengOpenApp) getApplication()).getCoverLoader();
		bookList = (BookStoreList) findViewById(R.id.book_listview_list);

		items = new ArrayList<Book_Activity_Item>();
		adapter = new BookListAdapter(this, items, coverLoader);
		bookList.setAdapter(adapter);

		bookList.bindPageManager(getPager());
		loader.registerCallback(this, Book_Activity.class);
		initTitle();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the bookshelf and closes this screen instead of returning to the previous
		// one; other keys go to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent shelfintent = new Intent(BookActivity_Activity.this,
					BookShelfActivity.class);
			startActivity(shelfintent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		// After unregistering, this clears the application's shared cover and image caches and
		// drops the local references.
		super.onDestroy();
		loader.unregisterCallback(this);
		loader = null;
		((IfengOpenApp) getApplication()).getCoverLoader().clearCache();
		((IfengOpenApp) getApplication()).getImageLoader().clearCache();
		coverLoader = null;

	}
}
