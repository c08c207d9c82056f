/*
 * Base for the activity list screens: onCreate sets the list layout, takes the account helper and
 * data loader from the application, and sets the toolbar title. Here the paging callbacks only
 * report failure. Subclasses override loadPage and loadComplete to fetch pages and deliver them
 * through the lazily created PageManager.
 */
package com.tortemex.openbook.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.util.AccountHelper;
import com.jaltavia.form.PageLoader;
import com.jaltavia.form.PageManager;
import com.renmevik.loader.DataLoader;
import com.renmevik.loader.LoadCallback;
import com.renmevik.loader.LoadTask;

public class Activity_baseActivity extends IfengOpenBaseActivity
		implements
			PageLoader<Object>, LoadCallback {
	protected PageManager<Object>	pager;
	protected DataLoader			loader;
	/**
	 * page starts at 1, and total holds the item count last stored by a subclass.
	 */
	int								page	= 1;
	int								total;
	protected AccountHelper			account;
	TextView						titleView;

	public void initTitle() {
		titleView = (TextView) findViewById(R.id.toolbar_middle);
		titleView.setText("活动");

	}

	@Override
	public PageManager<Object> getPager() {
		if (pager == null) {
			// The pager is created on first use with this activity as its page loader and a page
			// size of 15, the same size subclasses give their page results.
			pager = new PageManager<Object>(this, 15);

		}
		return pager;
	}

	@Override
	public void loadComplete(LoadTask<?, ?, ?> task) {

	}

	@Override
	public boolean loadPage(int pageNo, int pageSize) {
		// The default loads nothing; subclasses start the request themselves.
		return false;
	}

	@Override
	public void loadFail(LoadTask<?, ?, ?> task) {

		getPager().notifyPageLoad(PageManager.STATE_FAILED, total, 0, null);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_listview);

		account = ((IfengOpenApp) getApplication()).getAccountHelper();

		loader = ((IfengOpenApp) getApplication()).getDataLoaderManager();
		initTitle();

	}

}
