/*
 * Bookstore page for original works: a list with a recommendation flipper as its header, filled
 * page by page through a PageManager. The PageManager calls loadPage, which requests a fixed URL
 * for page 1 and, for later pages, rewrites the p and total queries of listUrl; the shared
 * DataLoader parses the reply into OriginalDatas and calls loadComplete or loadFail. loadComplete
 * fills the flipper, groups books into titled sections and passes them to the PageManager as a
 * SimpleLoadContent. Back leaves for the bookshelf instead of the previous screen.
 */
package com.tortemex.openbook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.adapter.BookAdapter;
import com.tortemex.openbook.adapter.RecommendAdapter;
import com.tortemex.openbook.datas.OriginalDatas;
import com.tortemex.openbook.entity.Bookstore;
import com.tortemex.openbook.util.AccountHelper;
import com.tortemex.openbook.util.DownloadHelper;
import com.tortemex.openbook.util.NetworkState;
import com.tortemex.openbook.util.UrlUtils;
import com.tortemex.openbook.widget.BookStoreList;
import com.tortemex.openbook.widget.RecommendFlipper;
import com.tortemex.openbook.widget.StateSwitcher;
import com.jaltavia.annotation.InjectView;
import com.jaltavia.form.PageLoader;
import com.jaltavia.form.PageManager;
import com.jaltavia.form.SimpleLoadContent;
import com.renmevik.loader.DataLoader;
import com.renmevik.loader.ImageLoader2;
import com.renmevik.loader.LoadCallback;
import com.renmevik.loader.LoadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bookstore page of original works
 * 
 */
public class YuanchuangActivity extends IfengOpenBaseActivity implements
		AdapterView.OnItemClickListener, PageLoader<Object>, LoadCallback {

	/** Page manager */
	private PageManager<Object> pageManager;

	/** Book adapter */
	private BookAdapter adapter;

	/** Flipper */
	private RecommendFlipper flipper;

	/** Used to load all kinds of data */
	DataLoader loader;

	/** Used to load image of books */
	ImageLoader2 bookLoader;

	/** Used to load covers on the flipper */
	ImageLoader2 recommendLoader;

	@InjectView(id = R.id.booklist)
	BookStoreList bookList;

	@InjectView(id = R.id.switcher)
	StateSwitcher stateSwitcher;

	/** Datas loaded from server */
	OriginalDatas datas;

	/**
	 * Maps a section title to its books; null until the first loadComplete, which builds a new map
	 * each time.
	 */
	Map<String, List<Bookstore>> sections;

	/**
	 * The page most recently requested, set by loadPage and reported back in loadComplete.
	 */
	int pageNo;

	/**
	 * Gives each section an empty list instead of null, so a section title always maps to a list.
	 */
	private static List<Bookstore> orEmpty(List<Bookstore> books) {
		return books == null ? new ArrayList<Bookstore>() : books;
	}

	public NetworkState networkState;

	String listUrl = "http://mobile.book.example/RC/book/commendbooks.htm?c=1"
			+ "&p=2&tid=27&total=0";

	/**
	 * Sent as the total query for pages after the first; this class never assigns it, so it is 0
	 * here.
	 */
	int total;

	private int lastPage = -1;

	AccountHelper accountHelper;

	public boolean initialized = false;

	@Override
	public PageManager<Object> getPager() {
		if (pageManager == null) {
			// Created lazily with page size 10 and cleared in onDestroy, so a call after destroy
			// builds a new one.
			pageManager = new PageManager<Object>(this, 10);
		}
		return pageManager;
	}

	@Override
	public void loadComplete(LoadTask<?, ?, ?> task) {
		datas = (OriginalDatas) task.getResult();
		stateSwitcher.showContent();
		flipper.setRecommendAdapter(new RecommendAdapter(this, recommendLoader, datas
				.getRecommend(), "book_focus", false));
		// hasStoreFocus defaults to false and is not assigned in this class; when true, the
		// "book_focus" adapter is replaced by a "store_focus" one over the same recommendations.
		if (hasStoreFocus) {
			flipper.setRecommendAdapter(new RecommendAdapter(this,
					((IfengOpenApp) getApplication()).getCoverLoader(),
					datas.getRecommend(), "store_focus", true));
		}

		sections = new HashMap<String, List<Bookstore>>();
		// Boutique data fills both sections, the hot-sold list going under the newest-arrivals
		// title, and then getHotSelled must be non-null too; otherwise the commend list, if any,
		// fills only that title, and with neither the map stays empty.
		if (datas.getBoutique() != null) {
			List<Bookstore> recommends = Bookstore.cast(datas.getBoutique()
					.getBooks());
			List<Bookstore> hots = Bookstore.cast(datas.getHotSelled()
					.getBooks());
			sections.put("本周精品", orEmpty(recommends));
			sections.put("最新上架", orEmpty(hots));
		} else if (datas.getCommend() != null) {
			List<Bookstore> recommends = Bookstore.cast(datas.getCommend()
					.getBooks());
			sections.put("最新上架", orEmpty(recommends));
		}
		((IfengOpenApp) getApplication()).setOriginal(datas);
		// The third argument counts sections, not books, so it is 2 when boutique data arrived.
		SimpleLoadContent content = new SimpleLoadContent<Bookstore>(pageNo,
				10, sections.size(), sections);
		getPager().notifyPageLoad(PageManager.STATE_LOADED, pageNo,
				10, content);
	}

	@Override
	public void loadFail(LoadTask<?, ?, ?> task) {
		showMessage("载入失败");
		stateSwitcher.showRetry();
	}

	/**
	 * Request all datas
	 */
	@Override
	public boolean loadPage(int curPage, int pageSize) {
		pageNo = curPage;
		String url;
		if (curPage == 1) {
			url = "http://mobile.book.example/RC/book/yccommends.htm?c=1";
		} else {
			// For page 3, listUrl's p=2 becomes p=3 and total takes the field's value, while c and
			// tid are kept.
			HashMap<String, String> map = UrlUtils.getQueries(listUrl);
			map.put("p", curPage + "");
			map.put("total", total + "");
			url = UrlUtils.setQueries(listUrl, map);
		}
		loader.startLoading(new LoadTask<String, Context, Object>(url, this),
				OriginalDatas.class);
		// Always returns false; the page result arrives later through notifyPageLoad in
		// loadComplete.
		return false;
	}

	boolean hasStoreFocus;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuanchuang);
		loader = ((IfengOpenApp) getApplication()).getDataLoaderManager();
		bookLoader = ((IfengOpenApp) getApplication()).getImageLoader();
		recommendLoader = ((IfengOpenApp) getApplication()).getCoverLoader();
		// Registering for OriginalDatas routes every load of that type to this activity until
		// onDestroy unregisters it.
		loader.registerCallback(this, OriginalDatas.class);
		accountHelper = ((IfengOpenApp) getApplication()).getAccountHelper();
		accountHelper.getSessionId();
		flipper = new RecommendFlipper(this);
		bookList.addHeaderView(flipper);
		bookList.setOnItemClickListener(this);
		networkState = new NetworkState(this);
		// Offline only shows a toast; setup continues either way.
		if (!networkState.isActiveNetworkConnected()) {
			Toast.makeText(this, "网络未连接", Toast.LENGTH_SHORT).show();
		}

		ArrayList<String> sectionTags = new ArrayList<String>();
		sectionTags.add("本周精品");
		sectionTags.add("最新上架");

		// The tag list fixes the order of the sections; sections is still null here.
		adapter = new BookAdapter(this, bookLoader, sectionTags, sections,
				false);
		bookList.setAdapter(adapter);
		bookList.bindPageManager(getPager());

		// If the switcher has no retry view, the exception is printed and setup continues.
		try {
			stateSwitcher.showLoading();
			View retryButton = stateSwitcher.findViewById(R.id.retry);
			retryButton
					.setOnClickListener(new YuanchuangClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

		new DownloadHelper(this, adapter);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Unregistering comes first, so the loader stops calling back into this activity before
		// its fields are cleared.
		loader.unregisterCallback(this);
		loader = null;
		bookLoader = null;
		recommendLoader = null;
		bookList = null;
		adapter = null;
		pageManager = null;
		flipper.release();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the bookshelf and finishes this screen; returning true keeps the default back
		// handling from also running.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, BookShelfActivity.class);
			startActivity(intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
}
