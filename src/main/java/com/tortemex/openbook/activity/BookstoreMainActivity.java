/*
 * Builds the bookstore home screen: a recommendation flipper sits as a list header above sectioned
 * book lists, all filled from one asynchronous response. onResume starts the first load while
 * sections is still null. The pager may also call loadPage, which requests a fixed link for page
 * 1, or the url template with rewritten p and total values for later pages. loadComplete gives the
 * recommendations to the flipper and packs the book groups into a map keyed by the same titles
 * used as tabs, then reports that map to the pager as one content object. loadFail switches the
 * StateSwitcher to its error view.
 */
package com.tortemex.openbook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.adapter.BookAdapter;
import com.tortemex.openbook.adapter.RecommendAdapter;
import com.tortemex.openbook.datas.BookDetailDatas;
import com.tortemex.openbook.entity.Bookstore;
import com.tortemex.openbook.util.AccountHelper;
import com.tortemex.openbook.util.NetworkState;
import com.tortemex.openbook.util.UrlUtils;
import com.tortemex.openbook.widget.BookStoreList;
import com.tortemex.openbook.widget.RecommendFlipper;
import com.tortemex.openbook.widget.StateSwitcher;
import com.jaltavia.annotation.InjectView;
import com.jaltavia.form.PageLoader;
import com.jaltavia.form.PageManager;
import com.jaltavia.form.SimpleLoadContent;
import com.renmevik.loader.ImageLoader2;
import com.renmevik.loader.LoadTask;
import com.renmevik.loader.LoadCallback;
import com.renmevik.loader.DataLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookstoreMainActivity extends IfengOpenBaseActivity implements
		AdapterView.OnItemClickListener, PageLoader<Object>, LoadCallback {
	public boolean isLoading = false;
	public NetworkState networkState;

	@InjectView(id = R.id.book_list)
	BookStoreList bookList;
	@InjectView(id = R.id.status_switcher)
	StateSwitcher stateSwitcher;
	AccountHelper accountHelper;
	DataLoader loader;
	ImageLoader2 coverLoader;
	ImageLoader2 recommendLoader;
	private PageManager<Object> pager;

	private BookAdapter adapter;

	/**
	 * Turns a null cast result into an empty list, so every section key the map holds points to a
	 * non-null list.
	 */
	private final static List<Bookstore> nonNullList(List<Bookstore> origin) {
		return origin == null ? new ArrayList<Bookstore>() : origin;
	}

	private RecommendFlipper flipper;

	/**
	 * Template for pages after the first; loadPage replaces its p and total query values on each
	 * request.
	 */
	String url = "http://books.example/RC/book/commendbooks.htm?total=0&c=1&tid=3&p=1";
	private int selectedTab = -1;

	/**
	 * Null until the first successful load. onResume treats null as the signal to fetch, so
	 * resuming a screen that already has data does not reload it.
	 */
	Map<String, List<Bookstore>> sections;
	int currentPage;
	int total;

	@Override
	public PageManager<Object> getPager() {
		if (pager == null) {
			// Page size 10, the same size loadComplete passes in its content.
			pager = new PageManager<Object>(this, 10);
		}
		return pager;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void loadComplete(LoadTask<?, ?, ?> task) {
		BookDetailDatas datas = (BookDetailDatas) task.getResult();
		stateSwitcher.showContent();
		// The flipper gets a new adapter on every completed load, which replaces the previous
		// recommendations.
		flipper.setAdapter(new RecommendAdapter(this, recommendLoader,
				datas.getRecommend(), "book_focus", false));

		sections = new HashMap<String, List<Bookstore>>();

		// Handles two response shapes. With a boutique group, both sections are filled. Otherwise
		// only the newest-arrivals section is filled, from the commend group. If neither group is
		// present, the map stays empty.
		if (datas.getBoutique() != null) {
			List<Bookstore> first = Bookstore
					.cast(datas.getBoutique().getBooks());
			List<Bookstore> second = Bookstore.cast(datas.getHotSelled()
					.getBooks());

			// Keys match the tab titles given to BookAdapter in onCreate.
			sections.put("本周精品", nonNullList(first));
			sections.put("最新上架", nonNullList(second));

		} else if (datas.getCommend() != null) {
			List<Bookstore> second = Bookstore.cast(datas.getCommend()
					.getBooks());
			sections.put("最新上架", nonNullList(second));
		}

		// The whole map is one page's content, so its size, at most 2, is the item count.
		SimpleLoadContent<Object> content = new SimpleLoadContent<Object>(
				currentPage, 10, sections.size(), sections);
		this.getPager().notifyPageLoad(PageManager.STATE_LOADED,
				currentPage, 10, content);
	}

	@Override
	public void loadFail(LoadTask<?, ?, ?> task) {
		this.showMessage("载入失败");
		stateSwitcher.showError();
	}

	@Override
	public boolean loadPage(int pageNumber, int pageSize) {
		currentPage = pageNumber;

		String link;
		// Page 1 always uses the fixed recommendation link, the same one onResume requests. A
		// later page, for example page 3 with total 40, gets p=3 and total=40 set on the url
		// template.
		if (pageNumber == 1) {
			link = "http://books.example/RC/book/bookcommends.htm?c=1";

		} else {
			HashMap<String, String> queries = UrlUtils.getQueries(url);
			queries.put("p", pageNumber + "");
			queries.put("total", total + "");

			link = UrlUtils.setQueries(url, queries);
		}

		loader.startLoading(new LoadTask<String, Context, Object>(link, this),
				BookDetailDatas.class);

		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_bookstore_main);

		// initialize page loader
		loader = ((IfengOpenApp) this.getApplication()).getDataLoaderManager();
		coverLoader = ((IfengOpenApp) this.getApplication()).getCoverLoader();
		// Both image loaders come from the same getCoverLoader call.
		recommendLoader = ((IfengOpenApp) this.getApplication()).getCoverLoader();
		loader.registerCallback(this, BookDetailDatas.class);

		accountHelper = ((IfengOpenApp) this.getApplication()).getAccountHelper();
		accountHelper.getSessionId();

		flipper = new RecommendFlipper(this);

		// Added as a non-selectable header (the false argument) before the adapter is set.
		bookList.addHeaderView(flipper, null, false);

		bookList.setOnItemClickListener(this);

		networkState = new NetworkState(this);
		// Only warns; loading still goes ahead, and failures surface through loadFail.
		if (!networkState.isActiveNetworkConnected()) {
			Toast.makeText(this, "网络未连接", Toast.LENGTH_SHORT).show();
		}

		ArrayList<String> tabs = new ArrayList<String>();
		tabs.add("本周精品");
		tabs.add("最新上架");

		adapter = new BookAdapter(this, coverLoader, tabs, sections, false);
		bookList.setAdapter(adapter);
		bookList.bindPageManager(this.getPager());

		// Exceptions here, such as a missing btn_enter view, are printed and do not stop onCreate.
		try {
			stateSwitcher.showLoading();

			stateSwitcher.findViewById(R.id.btn_enter).setOnClickListener(
					new MainClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		loader.unregisterCallback(this);
		loader = null;
		coverLoader = null;
		recommendLoader = null;

		adapter = null;
		pager = null;
		flipper.release();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LayoutInflater factory = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		factory.inflate(R.layout.activity_bookstore_item, null);
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.item_bg);

		// Each tap toggles the row's item_bg panel between visible and gone.
		if (rl.getVisibility() == View.VISIBLE) {
			rl.setVisibility(View.GONE);
		} else {
			rl.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the bookshelf and finishes this activity. Returning true consumes the event,
		// so the default back handling does not run.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			BookstoreMainActivity.this
					.startActivity(new Intent(this, BookShelfActivity.class));
			BookstoreMainActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetches only when no result has been stored yet; the response arrives through
		// loadComplete.
		if (sections == null) {
			loader.startLoading(new LoadTask<String, Context, Object>(
					"http://books.example/RC/book/bookcommends.htm?c=1",
					this), BookDetailDatas.class);
		}
	}
}
