/*
 * Shows a book-category screen: a row of tab views over a ViewPager with one book-list page per
 * category. Each page has its own adapter and a lazily built PageManager with 15 items per page.
 * Selecting a page, by swipe or by tapping a tab, restyles and scrolls the tab row, then prepares
 * that category's adapter and base request URL in loadCategory. Each PageManager is built with
 * this activity as its loader. loadPage sends requests through the application's data loader, and
 * loadComplete hands a result to the current tab's manager only when it answers the newest
 * request. categoryUrl, currentRequestUrl, pageIndex and totalCount are single fields shared by
 * all tabs, so they describe whichever category was last selected or requested.
 */
package com.tortemex.openbook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.adapter.BookstoreAdapter;
import com.tortemex.openbook.adapter.ViewListPagerAdapter;
import com.tortemex.openbook.datas.BookListDetailDatas;
import com.tortemex.openbook.entity.BookCategory;
import com.tortemex.openbook.entity.Bookstore;
import com.tortemex.openbook.util.DownloadHelper;
import com.tortemex.openbook.util.UrlUtils;
import com.tortemex.openbook.widget.BookStoreList;
import com.tortemex.openbook.widget.TabView;
import com.jaltavia.form.PageLoader;
import com.jaltavia.form.PageManager;
import com.jaltavia.form.SimpleLoadContent;
import com.renmevik.loader.LoadCallback;
import com.renmevik.loader.LoadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图书分类页面
 * 
 */
public class NewsActivity extends IfengOpenBaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		AdapterView.OnItemClickListener, PageLoader<Object>, LoadCallback {

	/**
	 * Tab工具条
	 */
	private ViewGroup tabContainer;
	/**
	 * 窗口界面容器
	 */
	private ViewPager viewPager;
	// 窗口界面适配器
	private ViewListPagerAdapter pagerAdapter;

	/**
	 * 分类名称
	 */
	private String[] categoryNames = new String[] { "历史", "军事", "社科", "文学",
			"小说", "经管", "生活", "原创" };
	/**
	 * 当前tab位置
	 */
	private int currentTab = 0;

	/**
	 * Per-category slots indexed by tab position. Their length of 8 matches the eight entries of
	 * categoryNames, so adding a category means growing these arrays and bookStoreLists as well.
	 */
	PageManager<Object>[] pageManagers = new PageManager[8];
	BookstoreAdapter[] bookAdapters = new BookstoreAdapter[8];

	/**
	 * 图书下载帮助类
	 */
	DownloadHelper downloadHelper;

	private Button searchButton;
	EditText searchEditText;
	ImageView leftIcon;
	ImageView rightIcon;
	/**
	 * Filled for every position in onCreate before loadCategory runs, because loadCategory
	 * attaches the adapter to the list stored here.
	 */
	public BookStoreList[] bookStoreLists = new BookStoreList[8];
	ArrayList<View> pageViews;
	TextView titleView;
	private int lastSelectedTab = -1;

	public boolean loading = false;
	/**
	 * 数据获取器
	 */
	com.renmevik.loader.DataLoader dataLoader;
	// 当前页码
	int pageIndex;
	/**
	 * 结果总数
	 */
	int totalCount;

	/**
	 * 取得本地分页管理器
	 */
	private PageManager<Object> getPageManager(int itemIndex) {
		// Created on first use and then reused, so a tab keeps its page state across swipes. The
		// page size of 15 is the same one loadComplete passes to SimpleLoadContent.
		if (pageManagers[itemIndex] == null) {
			pageManagers[itemIndex] = new PageManager<Object>(this, 15);
		}
		return pageManagers[itemIndex];
	}

	/**
	 * URL of the newest request made by loadPage. loadComplete drops any result whose task
	 * parameter differs, such as a late reply for a tab the user has already left.
	 */
	String currentRequestUrl = "";
	/**
	 * Base URL of the selected category, carrying page=1 and total=0. loadPage replaces those two
	 * queries for each request.
	 */
	String categoryUrl;

	/**
	 * 载入一个分类<br>
	 * 绑定分页器
	 * 
	 * @param categoryName
	 */
	private void loadCategory(String categoryName, int selectPosition) {
		Log.i("info", "getdata" + selectPosition);

		// The type code is taken from R.array.type_service at the tab's index, so that array needs
		// at least as many entries as categoryNames.
		int[] newtype = getResources().getIntArray(R.array.type_service);
		BookCategory category = new BookCategory();
		category.localCategoryName = categoryName;
		category.localCategoryUrl = "http://mobile.bookstore.example/RC/book/category.htm?page=1&total=0&type="
				+ newtype[selectPosition];
		// Only the URL is kept; the BookCategory object is not stored anywhere.
		categoryUrl = category.localCategoryUrl;

		System.out.println(getResources().getIntArray(
				R.array.type_service)[selectPosition]);
		// 创建适配器
		if (bookAdapters[selectPosition] == null
				|| bookAdapters[selectPosition].getCount() == 0) {
			// An adapter that exists but holds no rows is replaced too. The tab gets a fresh empty
			// adapter, item clicks routed to onItemClick, and its page manager reset to
			// STATE_READY before being bound to the list.
			bookAdapters[selectPosition] = new BookstoreAdapter(
					new ArrayList<Bookstore>(),
					((IfengOpenApp) getApplication()).getImageLoader(), true);
			bookStoreLists[selectPosition]
					.setAdapter(bookAdapters[selectPosition]);
			bookStoreLists[selectPosition].setOnItemClickListener(this);
			getPageManager(selectPosition).setLoadState(PageManager.STATE_READY);
			bookStoreLists[selectPosition]
					.bindPageManager(getPageManager(selectPosition));
		}
		// 创建下载帮助器
		if (downloadHelper == null) {
			// One DownloadHelper serves every tab; its notifier is pointed at the adapter of the
			// category being loaded.
			downloadHelper = new DownloadHelper(this,
					bookAdapters[selectPosition]);
		} else {
			downloadHelper.setNotifier(bookAdapters[selectPosition]);
		}
	}

	/**
	 * Registers for BookListDetailDatas results before building one list page and one tab per
	 * category name. Only category 0 is loaded here, since the pager reports later selections
	 * through onPageSelected.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		titleView = (TextView) findViewById(R.id.tvHeaderTitle);
		titleView.setText("分类");

		dataLoader = ((IfengOpenApp) getApplication()).getDataLoaderManager();
		dataLoader.registerCallback(this, BookListDetailDatas.class);

		viewPager = (ViewPager) findViewById(R.id.vpContent);
		
		tabContainer = (ViewGroup) findViewById(R.id.llTabs);

		// 创建Tab
		ViewPager.LayoutParams params = new ViewPager.LayoutParams();
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		LayoutInflater inflater = getLayoutInflater();

		// 创建所有窗体
		pageViews = new ArrayList<View>();
		for (int i = 0; i < categoryNames.length; i++) {
			String categoryName = categoryNames[i];
			View list = inflater.inflate(R.layout.booklist_body, null);
			// Stored before the loadCategory call below, which for i == 0 binds its adapter to
			// this list.
			bookStoreLists[i] = (BookStoreList) list
					.findViewById(R.id.lvBookList);
			pageViews.add(list);
			if (i == 0) {
				loadCategory(categoryName, i);
			}

			// 创建tab按钮
			TabView tab = new TabView(this);

			// 创建每个tab的宽度
			tab.setTabWidth(tab.measureTitleWidth(categoryName) * 2);
			tab.refreshLayout();
			tab.setTitle(categoryName);

			tab.setOnClickListener(this);
			// Tab 0 starts selected, with the same highlight colour that updateTabState uses;
			// currentTab already starts at 0.
			if (i == 0) {
				tab.setTitleColor(0xff8f1d22);
				tab.setTabSelected(true);
			} else {
				tab.setTitleColor(0xff666666);
				tab.setTabSelected(false);
			}
			tabContainer.addView(tab);
		}

		pagerAdapter = new ViewListPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		// 搜索
		searchButton = (Button) findViewById(R.id.btnSearch);
		searchEditText = (EditText) findViewById(R.id.etSearch);
		searchEditText.setOnKeyListener(new SearchKeyListener(this));
		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
		searchButton.setOnClickListener(new SearchClickListener(this));
		leftIcon = (ImageView) findViewById(R.id.ivHeaderMenu);
		leftIcon.setOnClickListener(new OpenPersonalCenterListener(this));
		rightIcon = (ImageView) findViewById(R.id.ivHeaderOperator);
		rightIcon.setOnClickListener(new OpenBookShelfListener(this));
	}

	/**
	 * Clears both image caches held by the application and unregisters from the data loader.
	 * dataLoader is null afterwards.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
		((IfengOpenApp) getApplication()).getImageLoader().clearCache();
		((IfengOpenApp) getApplication()).getCoverLoader().clearCache();
		dataLoader.unregisterCallback(this);
		dataLoader = null;
	}

	/**
	 * Hides the keyboard opened by the search box, then toggles the open state of the tapped row
	 * in the current tab's adapter and redraws the list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		if (bookAdapters[currentTab] != null) {
			bookAdapters[currentTab].toggleOpen(position);
			bookAdapters[currentTab].notifyDataSetChanged();
		}
	}

	/**
	 * Back opens BookShelfActivity and finishes this screen, returning true so the default back
	 * handling is skipped.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(NewsActivity.this,
					BookShelfActivity.class);
			startActivity(intent);
			this.finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Recolours every tab and may scroll the tab row so that the selected tab is centred. offset
	 * is the summed width of the tabs left of the selection. scrollTo(offset - (win_width -
	 * selectedWidth) / 2) puts that tab's middle at mid-screen. With win_width 480, offset 300 and
	 * selectedWidth 80, it scrolls to 100, so the tab spans 200 to 280.
	 */
	private void updateTabState(int selectTabPosition) {
		// The container is re-measured and given its measured width, so the child widths read
		// below are current.
		tabContainer.measure(tabContainer.getMeasuredWidth(),
				ViewGroup.LayoutParams.MATCH_PARENT);
		FrameLayout.LayoutParams tabContainerParams = new FrameLayout.LayoutParams(
				tabContainer.getMeasuredWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
		tabContainerParams.gravity = Gravity.CENTER_VERTICAL;
		tabContainer.setLayoutParams(tabContainerParams);
		int offset = 0;
		int totalWidth = 0;
		for (int i = 0; i < tabContainer.getChildCount(); i++) {
			TabView tab = (TabView) tabContainer.getChildAt(i);
			int width = tab.getMeasuredWidth();
			if (i < selectTabPosition) {
				offset += width;
			}
			totalWidth += width;
			if (i == tabContainer.getChildCount()) {
				break;
			}

			if (selectTabPosition != i) {

				tab.setTitleColor(0xff666666);
				tab.setTabSelected(false);
			} else {
				tab.setTitleColor(0xff8f1d22);
				tab.setTabSelected(true);
			}
		}
		int selectedWidth = tabContainer.getChildAt(selectTabPosition)
				.getMeasuredWidth();
		int nextWidth = 0;
		// nextWidth stays 0 for the first and the last tab; otherwise it takes the width of the
		// tab just before the selected one.
		if (selectTabPosition > 0) {
			if (selectTabPosition == tabContainer.getChildCount() - 1) {
				nextWidth = 0;
			} else {
				nextWidth = tabContainer.getChildAt(selectTabPosition - 1)
						.getMeasuredWidth();
			}

		}
		int win_width = this.getWindowManager().getDefaultDisplay().getWidth();
		// The old currentTab gives the direction. Moving right scrolls once the selection plus
		// nextWidth reaches half the screen; moving left scrolls while at least half a screen of
		// tabs lies from the selection to the end.
		if (this.currentTab < selectTabPosition) {
			if ((offset + selectedWidth + nextWidth) >= (win_width / 2)) {
				((View) tabContainer.getParent()).scrollTo(offset
						- (win_width - selectedWidth) / 2, 0);
			}

		} else {
			if (totalWidth - offset >= (win_width / 2)) {
				((View) tabContainer.getParent()).scrollTo(offset
						- (win_width - selectedWidth) / 2, 0);
			}
		}
		// Set last, because the direction test above needs the previous value.
		currentTab = selectTabPosition;
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
		Log.i("info", "onPageScrollStateChanged");
	}

	/**
	 * A missing or empty adapter goes through loadCategory. A tab that already has rows keeps its
	 * adapter and only gets categoryUrl rebuilt, so further pages are requested for that category.
	 */
	public void onPageSelected(int selectPosition) {
		Log.i("info", "onPageSelected");
		Log.i("info", "selectPosition：" + selectPosition);
		// 切换选中标签
		updateTabState(selectPosition);
		// 载入数据

		if (bookAdapters[selectPosition] == null) {
			// 取数据
			loadCategory(categoryNames[selectPosition], selectPosition);
		} else {
			if (bookAdapters[selectPosition].getCount() == 0) {
				// 取数据
				loadCategory(categoryNames[selectPosition], selectPosition);
			} else {
				String categoryName = categoryNames[selectPosition];
				int[] newtype = getResources().getIntArray(
						R.array.type_service);
				BookCategory category = new BookCategory();
				category.localCategoryName = categoryName;
				category.localCategoryUrl = "http://mobile.bookstore.example/RC/book/category.htm?page=1&total=0&type="
						+ newtype[selectPosition];
				categoryUrl = category.localCategoryUrl;
			}
		}

		// pageManagers[selectPosition] exists here. Either loadCategory just created it, or a
		// non-empty adapter shows that an earlier loadCategory call did.
		Log.i("info", "%%%%onPageSelected"
				+ pageManagers[selectPosition].getPageNo() + "页数"
				+ selectPosition);

	}

	/**
	 * Maps the tapped TabView to its index and moves the pager there. ViewPager then calls
	 * onPageSelected when the page actually changes.
	 */
	public void onClick(View view) {
		for (int i = 0; i < tabContainer.getChildCount(); i++) {
			TabView tab = (TabView) tabContainer.getChildAt(i);
			if (tab == view) {
				viewPager.setCurrentItem(i);
				break;
			}
		}
	}

	/**
	 * Only a task whose parameter equals currentRequestUrl is used. It is posted to the current
	 * tab's page manager with the page number saved by loadPage, and totalCount keeps the server
	 * total for the next request.
	 */
	@Override
	public void loadComplete(LoadTask<?, ?, ?> task) {

		Log.i("info", "loadcomplete1");
		Log.w("lod compate", "1  url===========" + categoryUrl);

		if (currentRequestUrl.equals(task.getParam())) {
			BookListDetailDatas datas = (BookListDetailDatas) task.getResult();
			List items = Bookstore
					.cast(datas.getRanked());
			SimpleLoadContent<Object> content = new SimpleLoadContent<Object>(
					pageIndex, 15, datas.getTotal(), items);
			totalCount = datas.getTotal();
			Log.i("info", "mPreSelectItem" + currentTab);
			getPageManager(currentTab).notifyPageLoad(
					PageManager.STATE_LOADED, pageIndex,
					datas.getTotal(), content);
		}
	}

	/**
	 * Shows a failure message and marks the current tab's pager as failed. A NullPointerException
	 * from that call is only logged, so the screen stays open.
	 */
	@Override
	public void loadFail(LoadTask<?, ?, ?> task) {
		this.showMessage("载入失败");
		try {
			getPager().notifyPageLoad(PageManager.STATE_FAILED, totalCount,
					0, null);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies categoryUrl with page set to pageNo and total set to the last totalCount. For
	 * example, pageNo 3 after a reply with total 120 sends page=3&total=120 plus the category
	 * type. The URL is saved in currentRequestUrl before loading starts, so loadComplete can
	 * recognise its reply. Returns false once the request is queued.
	 */
	@Override
	public boolean loadPage(int pageNo, int pageSize) {
		pageIndex = pageNo;
		HashMap<String, String> queries = UrlUtils.getQueries(categoryUrl);
		queries.put("page", String.valueOf(pageNo));
		queries.put("total", String.valueOf(this.totalCount));
		String url = currentRequestUrl = UrlUtils.setQueries(categoryUrl,
				queries);
		dataLoader.startLoading(
				new LoadTask<String, Context, Object>(url, this),
				BookListDetailDatas.class);
		return false;
	}

	/**
	 * Returns the current tab's manager, creating it on first use.
	 */
	public PageManager<Object> getPager() {
		return getPageManager(currentTab);
	}
}
