/*
 * Turns a typed keyword into a search URL and shows the matching books as a paged list. A search
 * is started by the search button and also on every resume. Each search builds the URL, resets the
 * adapter and binds a fresh PageManager, which calls loadPage with each page number. loadPage
 * rewrites the page query and hands a LoadTask to the shared DataLoader, which reports back
 * through loadComplete or loadFail. Those pass the page to the manager under currentPage, the page
 * last requested. onCreate registers this activity with the loader for BookListDetailDatas and
 * onDestroy unregisters it.
 */
package com.tortemex.openbook.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.adapter.SearchResultAdapter;
import com.tortemex.openbook.datas.BookListDetailDatas;
import com.tortemex.openbook.entity.Bookstore;
import com.tortemex.openbook.util.UrlUtils;
import com.tortemex.openbook.widget.BookStoreList;
import com.jaltavia.annotation.InjectView;
import com.jaltavia.form.PageLoader;
import com.jaltavia.form.PageManager;
import com.jaltavia.form.SimpleLoadContent;
import com.renmevik.loader.DataLoader;
import com.renmevik.loader.LoadCallback;
import com.renmevik.loader.LoadTask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p/>
 * 类描述：搜索界面。输入关键字后，请求相关的图书。
 */
public class SearchActivity extends IfengOpenBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PageLoader<Object>, LoadCallback {

    @InjectView(id = R.id.book_search)
    Button searchButton;
    @InjectView(id = R.id.search_hint_icon)
    ImageView searchHintIcon;
    @InjectView(id = R.id.search_edittext)
    EditText searchInput;
    @InjectView(id = R.id.search_clear)
    ImageView clearButton;
    @InjectView(id = R.id.result_empty)
    LinearLayout emptyView;
    @InjectView(id = R.id.empty_text)
    TextView emptyText;
    @InjectView(id = R.id.book_store_list)
    BookStoreList bookList;
    @InjectView(id = R.id.nav_title)
    TextView titleText;

    DataLoader loader;

    /**
     * Created lazily by getPager and discarded by resetResults, so each new search pages from
     * scratch.
     */
    PageManager<Object> pageManager;

    /**
     * Page number of the most recent loadPage call; load results are reported under it.
     */
    int currentPage;
    SearchResultAdapter adapter;
    /**
     * Search URL carrying the encoded keyword; loadPage copies it and replaces only its page
     * query.
     */
    public String searchUrl;

    /**
     * 重置搜索结果
     */
    public final void resetResults() {
        adapter = new SearchResultAdapter(new ArrayList<Bookstore>(),
                ((IfengOpenApp) getApplication()).getImageLoader(), true);
        bookList.setOnItemClickListener(this);
        bookList.setAdapter(adapter);
        // Clearing the field makes getPager build a new manager, so the list is not bound to the
        // previous search's paging state.
        pageManager = null;
        bookList.bindPageManager(getPager());
    }

    @Override
    public PageManager<Object> getPager() {
        if (pageManager == null) {
            pageManager = new PageManager<Object>(this, RESULTS_DISPLAY_SIZE);
        }
        return pageManager;
    }

    public static final String SEARCH_RESULTS_TAG = "search";

    @SuppressWarnings("rawtypes")
    @Override
    public void loadComplete(LoadTask task) {
        BookListDetailDatas datas = (BookListDetailDatas) task.getResult();
        List<Bookstore> bookstore = Bookstore.cast(datas.getRanked());
        int total = datas.getTotal();
        int pagesize = bookstore.size();
        int allpagesize = 0;
        if (total == 0) {
            allpagesize = 0;
        } else {
            allpagesize = RESULTS_DISPLAY_SIZE * (total - 1);
        }

        // The empty notice is shown when this sum is zero. With total 0, allpagesize is 0; with
        // total 1 it is 15 * 0 = 0 as well. So an empty page with total 0 or 1 shows the notice,
        // while total 2 gives at least 15 and never does.
        if ((allpagesize + pagesize + "").equals("0")) {
            emptyView.setVisibility(View.VISIBLE);
            emptyText.setText("对不起，没有您要搜索的内容");

        }

        // Both the content and the notification use currentPage, so a response is filed under
        // whichever page loadPage set last.
        SimpleLoadContent<Bookstore> content = new SimpleLoadContent<Bookstore>(currentPage,
                RESULTS_DISPLAY_SIZE, datas.getTotal(), bookstore);
        getPager().notifyPageLoad(PageManager.STATE_LOADED, currentPage, datas.getTotal(),
                content);

    }

    @SuppressWarnings("rawtypes")
    @Override
    public void loadFail(LoadTask task) {
        showMessage("载入失败");
        // The failure is reported to the pager for currentPage, with total 0 and no content.
        getPager().notifyPageLoad(PageManager.STATE_FAILED, currentPage, 0, null);

    }

    @Override
    public boolean loadPage(int page, int pageSize) {

        // Starts from the current search URL's query map, so the key and the other queries carry
        // over; for example, page 3 turns page=1 into page=3 in the request.
        HashMap<String, String> queries = UrlUtils.getQueries(searchUrl);
        currentPage = page;
        queries.put("page", page + "");

        String url = UrlUtils.setQueries(searchUrl, queries);
        LoadTask<String, Context, Object> task = new LoadTask<String, Context, Object>(url, this);
        loader.startLoading(task, BookListDetailDatas.class);
        return false;

    }

    public void navAction(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == searchButton) {

            // The keyword is URL-encoded before it is appended as the key query; page starts at 1
            // and loadPage overwrites it.
            searchUrl = "http://mobile.book.example/RC/book/search.htm?page=1&total=0&key="
                    + URLEncoder.encode(searchInput.getText().toString());
            searchHintIcon.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            bookList.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            resetResults();

        }

        if (v == clearButton) {
            searchInput.setText("");
            if (searchInput.getText() == null || searchInput.getText().toString().equals("")) {
                clearButton.setVisibility(View.GONE);
            }
        }
    }

    public static final int RESULTS_DISPLAY_SIZE = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list_search_result);
        searchButton.setOnClickListener(this);
        titleText.setText("搜索");
        clearButton.setOnClickListener(this);
        loader = ((IfengOpenApp) getApplication()).getDataLoaderManager();
        loader.registerCallback(this, BookListDetailDatas.class);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras is used without a null check, so the start intent must carry extras; its
        // "search_book" value becomes the initial query text.
        String searchContent = bundle.getString("search_book");
        searchInput.addTextChangedListener(new ClearButtonWatcher(this));

        // This visibility check runs before the field is filled from the intent, so it sees the
        // field as it was before searchContent is set; later text changes go through
        // ClearButtonWatcher.
        if (searchInput.getText().toString() == null || searchInput.getText().toString().equals("")) {
            System.out.println(searchInput.getText() + "syso");
            clearButton.setVisibility(View.GONE);
        } else if (searchInput.getText().toString() != null) {
            clearButton.setVisibility(View.VISIBLE);
            System.out.println(searchInput.getText() + "显示");
        }
        searchInput.setText(searchContent);
        searchInput.setTextColor(Color.BLACK);
        searchInput.setOnKeyListener(new SearchKeyListener2(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loader.unregisterCallback(this);
        loader = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the adapter's items are ignored; with 15 results, position 15 gives 16 >
        // 15 and opens nothing.
        if (position + 1 <= adapter.getCount()) {
            BookInforActivity.start(this, ((Bookstore) adapter.getItem(position)).getId(), SEARCH_RESULTS_TAG);
        }

    }

    /**
     * Every resume repeats the search button's steps with the current text, so returning to this
     * screen re-runs the search from page one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        searchInput.clearFocus();
        searchHintIcon.setVisibility(View.VISIBLE);
        bookList.setVisibility(View.GONE);
        searchUrl = "http://mobile.book.example/RC/book/search.htm?page=1&total=0&key="
                + URLEncoder.encode(searchInput.getText().toString());
        searchHintIcon.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        bookList.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

        resetResults();

    }
}
