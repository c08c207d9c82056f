/*
 * Lists the chapters of one book, page by page, for the book given by the bookid and bookname
 * extras. Here the inherited field total holds the current page number, and page holds the chapter
 * count from the last response. loadPage builds the chapter request from these two values, using
 * the inherited loader and pager. loadComplete copies the returned chapters into a new list,
 * stores the count in page for the next request and reports the page to the pager.
 */
package com.tortemex.openbook.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.openbook.R;
import com.tortemex.openbook.adapter.CatalogAdapter;
import com.tortemex.openbook.entity.Catalog;
import com.tortemex.openbook.entity.Catalog_Item;
import com.tortemex.openbook.widget.BookStoreList;
import com.jaltavia.annotation.InjectView;
import com.jaltavia.form.PageManager;
import com.jaltavia.form.SimpleLoadContent;
import com.renmevik.loader.LoadTask;

import java.util.ArrayList;
import java.util.List;

public class CatalogActivity extends BaseCatalogActivity implements View.OnClickListener {

	@InjectView(id = R.id.catalog_nav_back)
	ImageView backButton;
	@InjectView(id = R.id.catalog_title)
	TextView titleView;
	@InjectView(id = R.id.book_name)
	TextView bookNameView;

	String bookId;
	String bookName;
	ArrayList<Catalog_Item> chapterList;
	List<Catalog_Item> loadedChapters;

	CatalogAdapter adapter;
	
	@Override
	public void loadComplete(LoadTask<?, ?, ?> task) {
		Catalog catalog = (Catalog) task.getResult();
		int chapterTotal = catalog.getTotal();
		loadedChapters = new ArrayList<Catalog_Item>();
		// Each response is copied into a fresh list; chapterList, which the adapter holds, is not
		// touched here.
		for (Catalog_Item chapterItem : catalog.getchapters()) {
			loadedChapters.add(chapterItem);
		}

		SimpleLoadContent<Object> content = new SimpleLoadContent<Object>(
				total, 15, chapterTotal, loadedChapters);

		// Stored so the next loadPage sends it as the total query value.
		page = catalog.getTotal();

		this.getPager().notifyPageLoad(PageManager.STATE_LOADED, total,
				catalog.getTotal(), content);
	}
	@Override
	public boolean loadPage(int pageNumber, int pageSize) {
		// Here total is the page number. For example, page 2 after a response of 300 chapters
		// requests total=300 and page=2 for this bookId.
		total = pageNumber;

		String url = "http://books.example/RC/book/chapter.htm?"
				+ "id=" + bookId + "&total=" + page + "&page=" + total;
		
		loader.startLoading(new LoadTask<String, Context, Object>(url, this), Catalog.class);
		return false;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bookstore_catalog);
        bookList = (BookStoreList) findViewById(R.id.book_list);

        bookId = getIntent().getStringExtra("bookid");
        bookName = getIntent().getStringExtra("bookname");
        chapterList = new ArrayList<Catalog_Item>();
        titleView.setText("总目录");
        bookNameView.setText(bookName);
        adapter = new CatalogAdapter(chapterList);
        bookList.setAdapter(adapter);
        bookList.bindPageManager(this.getPager());
        // Registered on the inherited loader so Catalog results reach loadComplete.
        loader.registerCallback(this, Catalog.class);
        
        backButton.setOnClickListener(this);
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and still passes the event on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		} 
		return super.onKeyDown(keyCode, event);
	}

    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.catalog_nav_back:
			this.finish();
			break;
		}
		// Runs after the switch as well, so any click finishes the activity.
		this.finish();
	}
}
