/*
 * Base for record list screens, set up like the catalog base but with the record layout, plus
 * addHeaderTitles, which builds a three-column header row for the list. onCreate takes the account
 * helper and data loader from the application, and onDestroy unregisters from the loader. The
 * paging callbacks are defaults for subclasses to replace.
 */
package com.tortemex.openbook.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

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

public class BaseRecordActivity extends IfengOpenBaseActivity
		implements
			PageLoader<Object>, LoadCallback {
	protected BookStoreList			bookList;
	protected PageManager<Object>	pager;
	protected DataLoader			loader;
	int								page;
	int								total;
	int								selectedIndex	= 0;
	protected String[]				headerTitles	= new String[3];
	protected AccountHelper			account;

	/**
	 * Call this only after bookList is set and headerTitles is filled: bookList is dereferenced,
	 * so a null list throws, and a null title shows an empty column.
	 */
	protected final void addHeaderTitles() {
		LayoutInflater mInflater = LayoutInflater.from(this);

		// The header is inflated with no parent because the list attaches it as a header view.
		View headerView = mInflater.inflate(R.layout.file_header_layout, null);
		TextView t1 = (TextView) headerView.findViewById(R.id.header_layout_1);
		TextView t2 = (TextView) headerView.findViewById(R.id.header_layout_2);
		TextView t3 = (TextView) headerView.findViewById(R.id.header_layout_3);

		t1.setText(headerTitles[0]);

		// All three columns are set to 17 scaled pixels.
		t1.setTextSize(17f);
		t2.setText(headerTitles[1]);
		t2.setTextSize(17f);
		t3.setText(headerTitles[2]);
		t3.setTextSize(17f);
		bookList.addHeaderView(headerView);

	}

	@Override
	public PageManager<Object> getPager() {
		if (pager == null) {
			// The pager is created once, with a page size of 15.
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

		// Reports the failed page with zero items and no content.
		getPager().notifyPageLoad(PageManager.STATE_FAILED, page, 0, null);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_listview_record);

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
