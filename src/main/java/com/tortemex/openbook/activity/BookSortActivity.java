/*
 * Shows two ranking lists, one per tab, in a ViewPager under a scrollable tab strip. Each tab has
 * its own list, adapter and PageManager, and each PageManager calls back into loadPage, which
 * builds the next page URL and starts a DataLoader task. loadComplete and loadFail hand results to
 * the manager of the tab that made the request. Both tabs share currentUrl, currentTab, pageIndex,
 * total and lastRequestUrl, so currentUrl must point at the shown tab's ranking before a page is
 * asked for.
 */
package com.tortemex.openbook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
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
import com.tortemex.openbook.widget.TabItemView;
import com.jaltavia.form.PageLoader;
import com.jaltavia.form.PageManager;
import com.jaltavia.form.SimpleLoadContent;
import com.renmevik.loader.DataLoader;
import com.renmevik.loader.LoadCallback;
import com.renmevik.loader.LoadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookSortActivity extends IfengOpenBaseActivity implements OnPageChangeListener, OnClickListener,
        OnItemClickListener, PageLoader<Object>, LoadCallback {

    public boolean isLoading = false;
    @SuppressWarnings("unchecked")
    PageManager<Object>[] pageManagers = new PageManager[2];
    BookstoreAdapter[] adapters = new BookstoreAdapter[2];
    String currentUrl;
    int pageIndex;
    /**
     * Item count from the most recent result of either tab; loadPage sends it back as the total
     * query.
     */
    int total;
    public BookStoreList[] listViews = new BookStoreList[2];
    ImageView leftButton;
    ImageView rightButton;
    TextView titleView;
    private ViewPager viewPager;
    private ViewGroup tabContainer;
    private ViewListPagerAdapter pagerAdapter;
    private int currentTab;
    private String[] tabNames = new String[]{"畅销图书榜", "原创图书榜"};
    ArrayList<View> pageViews;
    DataLoader loader;
    DownloadHelper downloadHelper;
    /**
     * URL of the newest page request; loadComplete drops any result whose URL differs.
     */
    String lastRequestUrl = "";
    /**
     * The tab whose manager asked for lastRequestUrl; its result and failure go to that tab.
     */
    private int requestTab;


    /**
     * 根据页索引获得页管理器
     */
    private PageManager<Object> getPageManager(int index) {
        // Made lazily with this activity as its page loader and 15 items per page, the same page
        // size that loadComplete reports.
        if (pageManagers[index] == null) {
            pageManagers[index] = new PageManager<Object>(this, 15);
        }
        return pageManagers[index];
    }

    /**
     * 加载书籍内容
     */
    private void loadCategory(String name, int pos) {
        Log.i("info", "getdata" + pos);
        int[] intArray = getResources().getIntArray(R.array.bookrank_type);
        BookCategory category = new BookCategory();
        category.localCategoryName = name;
        // The page and total values here are starting values that loadPage replaces. The type
        // comes from R.array.bookrank_type at the tab's index.
        category.localCategoryUrl = "http://mobile.books.example/RC/book/top.htm?page=1&total=0&type=" + intArray[pos];
        currentUrl = category.localCategoryUrl;
        System.out.println(intArray[pos]);
        // A fresh adapter is made and bound to the tab's manager, in ready state, only when the
        // tab has none or it is empty; a tab that has items keeps them.
        if (adapters[pos] == null || adapters[pos].getCount() == 0) {
            adapters[pos] = new BookstoreAdapter(new ArrayList(), ((IfengOpenApp) getApplication()).getImageLoader(),
                    true);
            listViews[pos].setAdapter(adapters[pos]);
            listViews[pos].setOnItemClickListener(this);
            getPageManager(pos).setLoadState(PageManager.STATE_READY);
            listViews[pos].bindPageManager(getPageManager(pos));

        }
        // One DownloadHelper is shared and pointed at the adapter of the tab just loaded.
        if (downloadHelper == null) {
            downloadHelper = new DownloadHelper(this, adapters[pos]);
        } else {
            downloadHelper.setNotifier(adapters[pos]);
        }

    }

    /**
     * 点击某个页签后，对页签进行横向滚动
     * 
     * @param tab
     */
    private void selectTab(int tab) {
        tabContainer.measure(tabContainer.getMeasuredWidth(), ViewGroup.LayoutParams.FILL_PARENT);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tabContainer.getMeasuredWidth(),
                ViewGroup.LayoutParams.FILL_PARENT);

        params.gravity = Gravity.CENTER_VERTICAL;
        tabContainer.setLayoutParams(params);
        int count = tabContainer.getChildCount();
        // x ends as the summed width of the tabs left of the chosen one; width ends as the width
        // of the whole strip.
        int x = 0;
        int width = 0;
        for (int i = 0; i < count; i++) {
            TabItemView tabView = (TabItemView) tabContainer.getChildAt(i);
            int w = tabView.getMeasuredWidth();
            if (i < tab) {
                x += w;
            }
            width += w;
            if (i == count) {
                break;
            }
            if (tab != i) {
                tabView.setTitleColor(0xFF666666);
                tabView.setChecked(false);
            } else {
                tabView.setTitleColor(0xFF8F1D22);
                tabView.setChecked(true);
            }
        }
        int currentTabWidth = tabContainer.getChildAt(tab).getMeasuredWidth();
        int nextTabWidth = 0;
        if (tab > 0) {
            if (tab == tabContainer.getChildCount() - 1) {
                nextTabWidth = 0;
            } else {
                nextTabWidth = tabContainer.getChildAt(tab - 1).getMeasuredWidth();
            }
        }
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // toX scrolls so the chosen tab sits in the middle of the screen. Example: screen 720, tab
        // width 340, x 340 gives 340 - (720 - 340) / 2 = 150.
        int toX = x - (screenWidth - currentTabWidth) / 2;
        // Moving right scrolls only once the tab's right side reaches past half the screen; moving
        // left scrolls only while the strip right of x is at least half the screen wide.
        if (currentTab < tab) {
            if (x + currentTabWidth + nextTabWidth >= screenWidth / 2) {
                ((HorizontalScrollView) tabContainer.getParent()).scrollTo(toX, 0);
            }
        } else if (width - x >= screenWidth / 2) {
            ((HorizontalScrollView) tabContainer.getParent()).scrollTo(toX, 0);
        }
        // Remembered so the next call knows the scroll direction. loadPage and onItemClick also
        // use it to pick the tab.
        currentTab = tab;
    }

    @Override
    public PageManager<Object> getPager() {
        // The pager of the tab that is shown now.
        return getPageManager(currentTab);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booksort);
        // 初始化任务加载器
        loader = ((IfengOpenApp) getApplication()).getDataLoaderManager();
        loader.registerCallback(this, BookListDetailDatas.class);
        // 初始化页面控件
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabContainer = (ViewGroup) findViewById(R.id.tab_container);
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        LayoutInflater inf = getLayoutInflater();
        pageViews = new ArrayList<View>();
        for (int i = 0; i < tabNames.length; i++) {
            String tabName = tabNames[i];
            // Every tab gets its list view, but only tab 0 is loaded here; the other is loaded
            // when it is first selected.
            View view = inf.inflate(R.layout.bookstore_category_viewlist_item, null);
            BookStoreList bookList = (BookStoreList) view.findViewById(R.id.bookstore_sub_category_viewlist_item);
            listViews[i] = bookList;
            pageViews.add(view);
            if (i == 0) {
                loadCategory(tabName, i);
            }
            // 构造页签，并放入容器中
            TabItemView tabView = new TabItemView(this);
            // 获取屏幕尺寸，给各个页签尺寸赋值
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            tabView.setName(tabName);
            // Each tab is half the screen wide minus 20 pixels, for example 340 on a 720 pixel
            // screen.
            tabView.setTabWidth(width * 1 / 2 - 20);
            tabView.applyStyle();
            tabView.setGravity(Gravity.CENTER_HORIZONTAL);
            tabView.setLabel(tabName);
            tabView.setOnClickListener(this);

            if (i == 0) {
                tabView.setTitleColor(0xFF8F1D22);
                tabView.setChecked(true);
            } else {
                tabView.setTitleColor(0xFF666666);
                tabView.setChecked(false);
            }
            tabContainer.addView(tabView);
        }
        pagerAdapter = new ViewListPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        // 监听ViewPager换页事件
        viewPager.setOnPageChangeListener(this);
        // 标题及顶部按钮
        titleView = (TextView) findViewById(R.id.bookstore_book_detail_middle_txt);
        titleView.setText("排行");
        leftButton = (ImageView) findViewById(R.id.bookstore_book_detail_turn_to_personal_image_button);
        leftButton.setOnClickListener(new OpenPersonalCenterListener2(BookSortActivity.this));
        rightButton = (ImageView) findViewById(R.id.bookstore_book_detail_turn_to_book_shelf_image_button);
        rightButton.setOnClickListener(new OpenBookShelfListener2(BookSortActivity.this));



    }



    // ViewPager滚动状态改变
    @Override
    public void onPageScrollStateChanged(int state) {
        Log.i("info", "onPageScrollStateChanged");
    }


    // ViewPager 滚动被触发
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // ViewPager 选择具体的页签
    @Override
    public void onPageSelected(int selectPosition) {
        Log.i("info", "onPageSelected");
        Log.i("info", "selectPosition：" + selectPosition);
        selectTab(selectPosition);
        // An empty or missing tab is loaded again. A tab that already has items only gets
        // currentUrl reset to its ranking type, so its next pages use that type.
        if (adapters[selectPosition] == null) {
            loadCategory(tabNames[selectPosition], selectPosition);
        } else {
            if (adapters[selectPosition].getCount() == 0) {
                loadCategory(tabNames[selectPosition], selectPosition);
            } else {
                String name = tabNames[selectPosition];
                int[] intArray = getResources().getIntArray(R.array.bookrank_type);
                BookCategory category = new BookCategory();
                category.localCategoryName = name;
                category.localCategoryUrl = "http://mobile.books.example/RC/book/top.htm?page=1&total=0&type="
                        + intArray[selectPosition];
                currentUrl = category.localCategoryUrl;
            }
        }
        Log.i("info", "%%%%onPageSelected" + pageManagers[selectPosition].getPageNo() + "页数" + selectPosition);

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops load results from reaching this activity, clears both shared image caches and
        // drops the loader reference.
        this.loader.unregisterCallback(this);
        ((IfengOpenApp) getApplication()).getImageLoader().clearCache();
        ((IfengOpenApp) getApplication()).getCoverLoader().clearCache();
        this.loader = null;
    }


    @Override
    public void loadComplete(LoadTask<?, ?, ?> task) {
        Log.i("info", "loadcomplete1");
        String reqUrl = (String) task.getParam();
        Log.w("lod compate", "1  url===========" + currentUrl);
        // A response for any URL other than the latest request is dropped, such as a page for a
        // tab the user has left and whose other tab has asked for a page since.
        if (!lastRequestUrl.equals(reqUrl)) {
            return;
        }
        BookListDetailDatas result = (BookListDetailDatas) task.getResult();
        List<Bookstore> content = Bookstore.cast(result.getRanked());
        // The page number is the one the last loadPage stored, and the page size is the same 15
        // the managers use.
        SimpleLoadContent<Bookstore> loadResult = new SimpleLoadContent<Bookstore>(pageIndex,
                15, result.getTotal(), content);
        total = result.getTotal();
        Log.i("info", "mPreSelectItem" + currentTab);
        // The result goes to the manager of the tab that asked for it, even if the user has since
        // moved to the other tab.
        getPageManager(requestTab).notifyPageLoad(PageManager.STATE_LOADED, pageIndex, result.getTotal(), loadResult);
    }


    @Override
    public void loadFail(LoadTask<?, ?, ?> task) {
        showMessage("载入失败");
        // A failure is reported to the manager of the tab that asked; a NullPointerException
        // raised while reporting is printed and ignored.
        try {
            getPageManager(requestTab).notifyPageLoad(PageManager.STATE_FAILED, total, 0, null);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean loadPage(int pageIndex, int pageSize) {
        // Example: currentUrl with type 5, loadPage(3, 15) and total 120 gives page=3, total=120
        // and type 5 in the new URL.
        this.pageIndex = pageIndex;
        HashMap<String, String> queries = UrlUtils.getQueries(currentUrl);
        queries.put("page", pageIndex + "");
        queries.put("total", total + "");
        String newUrl = UrlUtils.setQueries(currentUrl, queries);
        lastRequestUrl = newUrl;
        // The tab is remembered so the answer goes to this tab's manager even if the user switches
        // tabs first.
        requestTab = currentTab;
        loader.startLoading(new LoadTask<String, Context, Object>(newUrl, this), BookListDetailDatas.class);
        return false;
    }




    @Override
    public void onClick(View view) {
        // Finds the index of the tapped tab; changing the ViewPager page then runs onPageSelected,
        // which scrolls the strip and loads the tab.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TabItemView tabView = (TabItemView) tabContainer.getChildAt(i);
            if (tabView == view) {
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens or closes the tapped row in the shown tab's adapter and redraws it.
        if (adapters[currentTab] != null) {
            adapters[currentTab].toggleOpen(position);
            adapters[currentTab].notifyDataSetChanged();
        }
    }

    // 点击返回键的处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the bookshelf screen and closes this one.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(BookSortActivity.this, BookShelfActivity.class);
            startActivity(intent);
            finish();

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
