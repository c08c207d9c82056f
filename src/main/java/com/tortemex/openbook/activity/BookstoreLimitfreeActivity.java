/*
 * Discount screen that lists two groups, "今日限免" and "限时打折", in a BookStoreList whose rows expand
 * and collapse on tap. onCreate registers this activity with the application's DataLoader for
 * BookLImitData. It then either shows the application's cached data or shows the progress dialog
 * and starts a load, which ends in loadComplete or loadFail. showData builds bookGroups and the
 * adapter, caches the data on the application and closes every row. selectedPosition tracks the
 * open row, so opening another row collapses it. Back goes to the bookshelf.
 */
package com.tortemex.openbook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.adapter.LimitfreeBookstoreAdapter;
import com.tortemex.openbook.datas.BookLImitData;
import com.tortemex.openbook.entity.Bookstore;
import com.tortemex.openbook.util.AccountHelper;
import com.tortemex.openbook.util.ActivitysManager;
import com.tortemex.openbook.util.DownloadHelper;
import com.tortemex.openbook.util.NetworkState;
import com.tortemex.openbook.widget.BookStoreList;
import com.tortemex.openbook.widget.StateSwitcher;
import com.jaltavia.annotation.InjectView;
import com.renmevik.loader.DataLoader;
import com.renmevik.loader.ImageLoader2;
import com.renmevik.loader.LoadCallback;
import com.renmevik.loader.LoadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookstoreLimitfreeActivity extends IfengOpenBaseActivity
		implements OnClickListener, OnItemClickListener, LoadCallback {

	/**
	 * List row of the last opened item, or -1 before any row opens. It is the group index plus 1
	 * for the first group, and the index plus n1 + 2 for the second, where n1 is the first group's
	 * size.
	 */
	private int selectedPosition = -1;

	public NetworkState networkState;
	
	@InjectView(id = R.id.mask)
	BookStoreList bookList;
	
	@InjectView(id = R.id.book_store)
	StateSwitcher stateSwitcher;


	public boolean isLoading = false;
	AccountHelper accountHelper;
	TextView titleView;
	ImageView personalButton;
	ImageView shelfButton;
	TextView emptyView;

	DataLoader loaderManager;
	ImageLoader2 imageLoader;
	ImageLoader2 cacheLoader;
	Map<String, List<Bookstore>> bookGroups;

	DownloadHelper downloadHelper;

	private LimitfreeBookstoreAdapter bookAdapter;

	/**
	 * Lets a null group in the loaded data be handled as empty, so the size checks and loops below
	 * never see null.
	 */
	private static List<Bookstore> nonNullList(List<Bookstore> list) {
		return list == null ? new ArrayList<Bookstore>() : list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookstorelimitfree_list_layout);
		this.loaderManager = ((IfengOpenApp) getApplication())
				.getDataLoaderManager();
		this.imageLoader = ((IfengOpenApp) getApplication()).getImageLoader();
		this.cacheLoader = ((IfengOpenApp) getApplication()).getCoverLoader();
		// This registration is paired with unregisterCallback in onDestroy.
		this.loaderManager.registerCallback(this, BookLImitData.class);
		accountHelper = ((IfengOpenApp) getApplication()).getAccountHelper();
		String sessionId = accountHelper.getSessionId();
		this.bookList.setOnItemClickListener(this);
		titleView = (TextView) this.findViewById(R.id.index_booktitle);
		personalButton = (ImageView) this.findViewById(R.id.index_personal_button);
		shelfButton = (ImageView) this.findViewById(R.id.index_shelf_button);
		emptyView = (TextView) this.findViewById(R.id.bookstore_layout_tv);
		titleView.setText("特价区");
		personalButton.setOnClickListener(this);
		shelfButton.setOnClickListener(this);
		networkState = new NetworkState(this);
		if (!networkState.isActiveNetworkConnected()) {
			Toast.makeText(this, "网络未连接", Toast.LENGTH_SHORT).show();
		}
		// Cached data is reused only when it is present and the session id is not "-1"; otherwise
		// a fresh load runs with the dialog showing. equals is called on sessionId, so it must not
		// be null here.
		if(((IfengOpenApp) getApplication()).getBookLimit()!=null&&!sessionId.equals("-1")) {
			this.getDefaultProgressDialog().dismiss();
			showData(((IfengOpenApp) getApplication()).getBookLimit());
		} else {
			this.getDefaultProgressDialog().show();
			this.loaderManager.startLoading(new LoadTask<String, Context, Object>(
									"http://mobile.book.example/RC/book/discountBooks.htm?total=0&page=1",
									this), BookLImitData.class);
		}
		// An exception while setting up the state switcher is printed and ignored, so onCreate
		// still completes.
		try {
			stateSwitcher.showNormal();
			stateSwitcher.findViewById(R.id.loading_recall_btn).setOnClickListener(new LimitFreeClickListener(this));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.loaderManager.unregisterCallback(this);
		this.loaderManager = null;
		this.imageLoader = null;
		this.cacheLoader = null;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 0 is the list header, and the second group follows its own header row.
		position--;
		// Rows run: header, n1 free books, second header, then discount books. With n1 = 3, row 5
		// gives position 4, then 4 - 4 = 0, the first discount book, and selectedPosition becomes
		// 0 + 1 + 3 + 1 = 5 again. The two header rows (-1 and n1) match neither group.
		if (position >= 0 && position < bookGroups.get("今日限免").size()) {
			// Each tap toggles the row's open flag. On opening, any other previously opened row is
			// collapsed first, and this row becomes selectedPosition. Closing a row leaves
			// selectedPosition unchanged.
			boolean isopening = bookGroups.get("今日限免").get(position).isIsopen();
			bookGroups.get("今日限免").get(position).setIsopen(!isopening);
			if (bookGroups.get("今日限免").get(position).isIsopen()) {
				if (selectedPosition != position + 1 && selectedPosition != -1)
					collapseItem(selectedPosition);
				selectedPosition = position + 1;
			}
		} else if (position > bookGroups.get("今日限免").size()
				&& position - (bookGroups.get("今日限免").size() + 1) < bookGroups.get("限时打折").size()) {
			// Turns the offset into an index within the discount group by skipping the first
			// group's items and the second header.
			position = position - (bookGroups.get("今日限免").size() + 1);
			boolean isopening = bookGroups.get("限时打折").get(position).isIsopen();
			bookGroups.get("限时打折").get(position).setIsopen(!isopening);
			if (bookGroups.get("限时打折").get(position).isIsopen()) {
				if (selectedPosition != position + 1 + bookGroups.get("今日限免").size() + 1 && selectedPosition != -1)
					collapseItem(selectedPosition);
				selectedPosition = position + 1 + bookGroups.get("今日限免").size() + 1;
			}
		}
		// The list refreshes after every tap, including header taps that change nothing.
		bookAdapter.notifyDataSetChanged();
	}

	/**
	 * Reverses the row numbering held in selectedPosition. With n1 = 2, value 2 becomes index 1 in
	 * the free group, and value 4 becomes 3, then 3 - 3 = 0 in the discount group. The parameter
	 * shadows the field, so the field keeps its value.
	 */
	private void collapseItem(int selectedPosition) {
		selectedPosition -= 1;
		if (selectedPosition < bookGroups.get("今日限免").size()) {
			bookGroups.get("今日限免").get(selectedPosition).setIsopen(false);
		} else if (selectedPosition - (bookGroups.get("今日限免").size() + 1) < bookGroups
				.get("限时打折").size()) {
			selectedPosition = selectedPosition
					- (bookGroups.get("今日限免").size() + 1);
			bookGroups.get("限时打折").get(selectedPosition).setIsopen(false);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.index_shelf_button:
			startActivity(BookShelfActivity.class);
			ActivitysManager.addActivity(this);
			break;
		case R.id.index_personal_button:
			startActivity(PersonalCenterActivity.class);
	        ActivitysManager.addActivity(this);
			break;
		}
	}

	/**
	 * Rebuilds the groups and the adapter from scratch on each call, and caches the books on the
	 * application so a later onCreate can reuse them.
	 */
	private void showData(BookLImitData books) {
		this.getDefaultProgressDialog().dismiss();
		ArrayList<String> tabName = new ArrayList<String>();
		tabName.add("今日限免");
		tabName.add("限时打折");
		bookGroups = new HashMap<String, List<Bookstore>>();
		bookGroups.put("今日限免", nonNullList(books.getFreebooks()));
		bookGroups.put("限时打折", nonNullList(books.getDiscountbooks()));
		bookAdapter = new LimitfreeBookstoreAdapter(BookstoreLimitfreeActivity.this,
				imageLoader, tabName, bookGroups, true);
		bookList.setAdapter(bookAdapter);
		bookList.refresh();
		((IfengOpenApp) getApplication()).setBookLimit(books);
		// As on the index screen, one DownloadHelper is kept and repointed at each new adapter.
		if (downloadHelper == null) {
			downloadHelper = new DownloadHelper(this, bookAdapter);
		} else {
			downloadHelper.setNotifier(bookAdapter);
		}
		// Every row starts closed after each call, whether the data came from the cache or from
		// the network.
		for (int i = 0; i < bookGroups.get("今日限免").size(); i++) {
			bookGroups.get("今日限免").get(i).setIsopen(false);
		}
		for (int i = 0; i < bookGroups.get("限时打折").size(); i++) {
			bookGroups.get("限时打折").get(i).setIsopen(false);
		}
	}

	@Override
	public void loadComplete(LoadTask<?, ?, ?> task) {
		this.getDefaultProgressDialog().dismiss();
		// The cast relies on the result matching BookLImitData, the class this callback was
		// registered for.
		BookLImitData books = (BookLImitData) task.getResult();
		// When both groups are empty, only the empty view shows. showData is skipped, so nothing
		// is cached on the application.
		if (nonNullList(books.getDiscountbooks()).size() == 0
				&& nonNullList(books.getFreebooks()).size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
			showData(books);
		}
		stateSwitcher.showNormal();
	}

	@Override
	public void loadFail(LoadTask<?, ?, ?> task) {
		this.getDefaultProgressDialog().dismiss();
		showMessage("载入失败");
		// The error state exposes the retry button that onCreate wired to LimitFreeClickListener.
		stateSwitcher.showError();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the bookshelf and finishes this screen instead of returning to the previous
		// one. Other keys go to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, BookShelfActivity.class);
			startActivity(intent);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
}
