/*
 * Shows a paged list of bookstore entries fetched from the URL passed in the launching intent, and
 * opens a book's detail screen when an entry is tapped. The list widget drives paging through the
 * PageManager by calling loadPage, which rewrites the URL's page and total query values and starts
 * an asynchronous load on the shared DataLoader. The loader then calls loadComplete or loadFail,
 * which push the result back into the pager. The total from each response is kept and sent with
 * the next request, and the loader callback lives from onCreate until onDestroy.
 */
package com.tortemex.openbook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.adapter.BookstoreAdapter;
import com.tortemex.openbook.datas.BookListDetailDatas;
import com.tortemex.openbook.entity.Bookstore;
import com.tortemex.openbook.util.ActivitysManager;
import com.tortemex.openbook.util.DownloadHelper;
import com.tortemex.openbook.util.UrlUtils;
import com.tortemex.openbook.widget.BookStoreList;
import com.jaltavia.annotation.InjectExtras;
import com.jaltavia.annotation.InjectView;
import com.jaltavia.form.PageLoader;
import com.jaltavia.form.PageManager;
import com.jaltavia.form.SimpleLoadContent;
import com.renmevik.loader.LoadTask;
import com.renmevik.loader.LoadCallback;
import com.renmevik.loader.DataLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookstoreListActivity extends IfengOpenBaseActivity implements AdapterView.OnItemClickListener, PageLoader<Object>, LoadCallback {
	
	@InjectView(id = R.id.book_list)
	BookStoreList bookList;
	
	@InjectExtras(name = "com.tortemex.openbook.url")
	String url;
	
	@InjectExtras(name = "com.tortemex.openbook.from")
	String from;
	
	/**
	 * Application-wide loader; this activity receives only BookListDetailDatas results, and only
	 * while registered.
	 */
	DataLoader loader;
	PageManager<Object> pager;
	
	BookstoreAdapter adapter;
	
	/**
	 * Page number of the request in flight, set by loadPage so loadComplete can label the result
	 * it receives.
	 */
	int currentPage;
	/**
	 * Item total from the last successful response, zero before the first page arrives; it is
	 * echoed back to the server as the total query value.
	 */
	int total;

	@Override
	public PageManager<Object> getPager() {
		// Created lazily so bindPageManager in onCreate and the load callbacks share one manager
		// with a page size of 15.
		if (pager == null) {
			pager = new PageManager<Object>(this, 15);
		}
		return pager;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void loadComplete(LoadTask<?, ?, ?> task) {
		BookListDetailDatas datas = (BookListDetailDatas) task.getResult();
		// The double cast through Object lets the List of Bookstore pass as the List of Object the
		// pager expects.
		List<Object> items = (List<Object>) (Object) Bookstore.cast(datas.getRanked());
		SimpleLoadContent<Object> content = new SimpleLoadContent<Object>(currentPage, 15, datas.getTotal(), items);
		total = datas.getTotal();
		this.getPager().notifyPageLoad(PageManager.STATE_LOADED, currentPage, datas.getTotal(), content);
	}

	@Override
	public void loadFail(LoadTask<?, ?, ?> task) {
		this.showMessage("载入失败");
		this.getPager().notifyPageLoad(PageManager.STATE_FAILED, total, 0, null);
	}

	@Override
	public boolean loadPage(int pageNumber, int pageSize) {
		currentPage = pageNumber;
		
		HashMap<String, String> queries = UrlUtils.getQueries(url);
		// Other query values from the intent URL are kept and only page and total are overwritten.
		// For example, page 2 after a first response reporting 120 items sends page=2 and
		// total=120.
		queries.put("page", pageNumber+"");
		queries.put("total", total+"");
		
		String link = UrlUtils.setQueries(url, queries);
		
		loader.startLoading(new LoadTask<String, Context, Object>(link, this), BookListDetailDatas.class);
		
		// Returns false because the page arrives later through loadComplete rather than from this
		// call.
		return false;
	}

	public void navAction(View view) {
		switch (view.getId()) {
		case R.id.nav_bookshelf:
			startActivity(new Intent(this, BookShelfActivity.class));
			ActivitysManager.addActivity(this);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_bookstore_detaillist);
		
		loader = ((IfengOpenApp) this.getApplication()).getDataLoaderManager();
		// Registered before the pager is bound, so any load the list starts from then on is
		// delivered here.
		loader.registerCallback(this, BookListDetailDatas.class);
		
		adapter = new BookstoreAdapter(new ArrayList<Bookstore>(), ((IfengOpenApp) this.getApplication()).getCoverLoader(), true);
		
		bookList.setOnItemClickListener(this);
		bookList.setAdapter(adapter);
		bookList.bindPageManager(this.getPager());
		
		// Constructed with this activity and adapter; no reference to it is kept here.
		new DownloadHelper(this, adapter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		loader.unregisterCallback(this);
		// Cleared after unregistering so the destroyed activity no longer points at the shared
		// loader.
		loader = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions past the adapter's items are ignored, so only real entries open
		// BookInforActivity.
		if (position < adapter.getCount()) {
			BookInforActivity.start(this, ((Bookstore) adapter.getItem(position)).getId(), from);
			ActivitysManager.addActivity(this);
		}
	}
}
