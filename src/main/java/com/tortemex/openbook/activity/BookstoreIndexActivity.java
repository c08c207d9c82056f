/*
 * Bookstore home screen: a ListView with a recommendation flipper as its header, listing a book
 * group and an album group. onResume creates a fresh loader and pending data, shows the progress
 * dialog and starts LoadBooksTask. applyDatas puts loaded data on screen. It rebuilds the list
 * adapter, copies the groups into this.datas and publishes them to the application. Once the book,
 * album and challenge flags are all set, it dismisses the dialog and shows either the error state
 * or the normal state. After onDestroy, applyDatas does nothing.
 */
package com.tortemex.openbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.adapter.ActionListener;
import com.tortemex.openbook.adapter.BookAdapter;
import com.tortemex.openbook.adapter.RecommendAdapter;
import com.tortemex.openbook.datas.BookstoreIndexDatas;
import com.tortemex.openbook.entity.Bookstore;
import com.tortemex.openbook.parser.BookstoreDataLoader;
import com.tortemex.openbook.util.ActivitysManager;
import com.tortemex.openbook.util.DownloadHelper;
import com.tortemex.openbook.widget.RecommendFlipper;
import com.tortemex.openbook.widget.StateSwitcher;
import com.jaltavia.annotation.InjectView;
import com.renmevik.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookstoreIndexActivity extends IfengOpenBaseActivity implements
		OnItemClickListener, ActionListener {

	@InjectView(id = R.id.book_store)
	StateSwitcher stateSwitcher;

	public IfengOpenApp app;

	public BookstoreDataLoader loader;

	DownloadHelper downloadHelper;

	boolean destroyed;

	public ImageLoader2 dataLoader;

	public BookstoreIndexDatas pendingDatas;

	public ArrayList<String> tabNames;

	BookstoreIndexDatas datas = new BookstoreIndexDatas();

	BookAdapter indexAdapter;

	public ListView listView;

	public ImageView shelfButton;

	LoadBooksTask booksTask;

	LoadAlbumsTask albumsTask;

	RecommendFlipper recommendFlipper;

	boolean bookComplete = false;
	/**
	 * albumComplete starts true, unlike bookComplete and challengeComplete, which start false.
	 */
	boolean albumComplete = true;
	boolean challengeComplete=false;
	boolean flagS=false;
	boolean flagT=false;
	
	/**
	 * Retry listener for the recall button in the state switcher's loading view, attached in
	 * onCreate.
	 */
	OnClickListener retryListener = new LoadBookstoreClickListener(this);
	
	public void navAction(View view) {
		switch (view.getId()) {
		case R.id.login_btn:
			startActivity(LoginRegisterActivity.class);
			ActivitysManager.addActivity(this);
			break;
		case R.id.index_shelf_button:
			Intent intent = new Intent(this, BookShelfActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
			ActivitysManager.addActivity(this);
			break;
		}
	}

	/**
	 * Turns a null or empty group into a one-item list holding a Bookstore marked with
	 * setIsLoad(true). A non-empty list is returned unchanged. onItemClick skips entries whose
	 * isLoad is true.
	 */
	static ArrayList<Bookstore> fillPlaceholder(ArrayList<Bookstore> books) {
		if (books == null || books.size() == 0) {
			books = new ArrayList<Bookstore>();
			Bookstore book = new Bookstore();
			book.setIsLoad(true);
			books.add(book);
		}
		return books;
	}

	public final void applyDatas(BookstoreIndexDatas datas, Boolean newData) {
		Map<String, List<Bookstore>> indexData = new HashMap<String, List<Bookstore>>();
		// destroyed makes data that arrives after onDestroy a no-op, because by then dataLoader is
		// null and the flipper has been released.
		if (datas != null && !destroyed) {
			indexData.put("图书精选", fillPlaceholder(datas.getBooks()));
			indexData.put("画报精选", fillPlaceholder(datas.getAlbums()));
			// The recommendation flipper is refilled only when newData is true; otherwise it keeps
			// its current adapter.
			if (newData) recommendFlipper.setAdapter(new RecommendAdapter(BookstoreIndexActivity.this,((IfengOpenApp) getApplication()).getCoverLoader(), datas.getBookRecommends(), "store_focus", true));
			
			indexAdapter = new BookAdapter(this, dataLoader, tabNames, indexData, true);
			listView.setAdapter(indexAdapter);
			indexAdapter.setActionListener(this);
			// A group is copied into this.datas only when its size is not 1. Book recommends are
			// copied together with books.
			if(datas.getAlbums().size()!=1)
				 this.datas.setAlbums(datas.getAlbums());
			if(datas.getBooks().size()!=1) {
				this.datas.setBooks(datas.getBooks());
				this.datas.setBookRecommends(datas.getBookRecommends());
			}
			((IfengOpenApp) getApplication()).setBookstoreIndex(this.datas);
			// One DownloadHelper lives for the whole activity; later calls only point it at the
			// newest adapter.
			if (downloadHelper == null) {
				downloadHelper = new DownloadHelper(this, indexAdapter);
			} else {
				downloadHelper.setNotifier(indexAdapter);
			}
			if (albumComplete && bookComplete && challengeComplete) {
				this.getDefaultProgressDialog().dismiss();
				// The error state is chosen when either the cached album list or the cached book
				// list is empty. For example, 5 books and 0 albums gives showError.
				Boolean hasData = this.datas.getAlbums().size() == 0
						|| this.datas.getBooks().size() == 0 ? false : true;
				if (!hasData) {
					stateSwitcher.showError();
				} else {
					stateSwitcher.showNormal();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookstore_index);
		listView = (ListView) findViewById(R.id.index_list);
		shelfButton = (ImageView) findViewById(R.id.index_shelf_button);
		recommendFlipper = new RecommendFlipper(this);
		listView.addHeaderView(recommendFlipper);
		listView.setOnItemClickListener(this);
		stateSwitcher.showNormal();
		app = (IfengOpenApp) getApplication();
		stateSwitcher.findViewById(R.id.loading_recall_btn).setOnClickListener(retryListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dataLoader = null;
		recommendFlipper.release();
		destroyed = true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With a header added, ListView.getAdapter returns a wrapper that counts the flipper as
		// row 0. That row's item is null, so the null check skips it.
		Bookstore book = (Bookstore) listView.getAdapter().getItem(position);
		// Only entries of type "book" that are not placeholders open the book detail screen.
		if (book != null && "book".equals(book.getBookType()) && !book.isLoad) {
			BookInforActivity.start(this, book.getId(),
					"store_recommend");
			ActivitysManager.addActivity(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loader = new BookstoreDataLoader(this);
		this.dataLoader = ((IfengOpenApp) getApplication()).getImageLoader();
		this.tabNames = new ArrayList<String>();
		tabNames.add("图书精选");
		tabNames.add("画报精选");
		pendingDatas = new BookstoreIndexDatas();
		// The dialog is shown on every resume and is dismissed in applyDatas only after all three
		// completion flags are set.
		getDefaultProgressDialog().show();
		booksTask = new LoadBooksTask(this, me);
		booksTask.execute(new Integer[0]);
	}
}
