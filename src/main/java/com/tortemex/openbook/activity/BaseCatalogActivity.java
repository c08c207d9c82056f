/*
 * Base for catalog list screens: onCreate sets the catalog list layout and takes the account
 * helper and data loader from the application, and onDestroy unregisters this activity from that
 * loader. The paging methods are empty defaults for subclasses, and bookList, headerTitles and
 * selectedIndex are not set here.
 */
package com.tortemex.openbook.activity;

import android.os.Bundle;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.util.AccountHelper;
import com.tortemex.openbook.widget.BookStoreList;
import com.jaltavia.form.PageLoader;
import com.jaltavia.form.PageManager;
import com.renmevik.loader.DataLoader;
import com.renmevik.loader.LoadCallback;
import com.renmevik.loader.LoadTask;

public class BaseCatalogActivity extends IfengOpenBaseActivity
		implements
			PageLoader<Object>, LoadCallback {
	protected BookStoreList			bookList;
	protected PageManager<Object>	pager;
	protected DataLoader			loader;
	int								page;
	int								total;
	int								selectedIndex	= 0;
	/**
	 * Holds three header titles, all null until a subclass sets them.
	 */
	protected String[]				headerTitles	= new String[3];
	protected AccountHelper			account;

	@Override
	public PageManager<Object> getPager() {
		if (pager == null) {
			// The pager is created lazily with this activity as loader and a page size of 15.
			pager = new PageManager<Object>(this, 15);

		}
		return pager;
	}

	@Override
	public void loadComplete(LoadTask<?, ?, ?> task) {

	}

	@Override
	public boolean loadPage(int pageNo, int pageSize) {
		return false;
	}

	@Override
	public void loadFail(LoadTask<?, ?, ?> task) {

		// Reports failure for the page last requested, with zero items and no content.
		getPager().notifyPageLoad(PageManager.STATE_FAILED, page, 0, null);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_listview_catalog);

		account = ((IfengOpenApp) getApplication()).getAccountHelper();

		loader = ((IfengOpenApp) getApplication()).getDataLoaderManager();

	}

	/** Lets go of the loader, with which the screens register for their pages. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		loader.unregisterCallback(this);
	}

}
