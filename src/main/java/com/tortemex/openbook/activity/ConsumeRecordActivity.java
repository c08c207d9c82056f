/*
 * Shows the signed-in account's deduction records in a paged table with a three-column header. As
 * in the catalog screen, the inherited field total holds the current page number and page holds
 * the record count from the last response. loadPage puts both values into the request along with
 * the account's session id. loadComplete passes the returned list straight to the pager.
 */
package com.tortemex.openbook.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.openbook.R;
import com.tortemex.openbook.adapter.DeductionRecordAdapter;
import com.tortemex.openbook.entity.DedductItem;
import com.tortemex.openbook.entity.Deducts;
import com.tortemex.openbook.widget.BookStoreList;
import com.jaltavia.form.PageManager;
import com.jaltavia.form.SimpleLoadContent;
import com.renmevik.loader.LoadTask;

import java.util.ArrayList;

public class ConsumeRecordActivity extends BaseRecordActivity implements
		View.OnClickListener {

	DeductionRecordAdapter adapter;
	ArrayList<DedductItem> deductItems;

	private TextView titleView;
	private ImageView backButton;

	@Override
	public void loadComplete(LoadTask<?, ?, ?> task) {
		Deducts deducts = (Deducts) task.getResult();
		SimpleLoadContent<Object> content = new SimpleLoadContent<Object>(total, 15, deducts.getTotal(), deducts.getDeductList());
		// Kept so the next request sends it as the total query value.
		page = deducts.getTotal();

		this.getPager().notifyPageLoad(PageManager.STATE_LOADED, total, deducts.getTotal(), content);
	}

	@Override
	public boolean loadPage(int pageNumber, int pageSize) {
		// For example, page 3 after a response reporting 42 records sends page=3 and total=42 with
		// the current session id.
		total = pageNumber;

		String url = "http://books.example/RC/user/deduct.htm?" + "sessionId=" + account.getSessionId() + "&page=" + total + "&total=" + page;
		loader.startLoading(new LoadTask<String, Context, Object>(url, this), Deducts.class);
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_rechargerecord);
		// Set before addHeaderTitles is called, so the header gets these three column labels.
		headerTitles = new String[] { "书名", "消费书币", "消费日期" };
		bookList = (BookStoreList) findViewById(R.id.book_list);
		addHeaderTitles();

		deductItems = new ArrayList<DedductItem>();
		adapter = new DeductionRecordAdapter(deductItems);
		bookList.setAdapter(adapter);
		bookList.bindPageManager(this.getPager());
		// Deducts results reach loadComplete only after this registration.
		loader.registerCallback(this, Deducts.class);
		
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("消费记录");
		backButton = (ImageView) findViewById(R.id.nav_back);
		backButton.setVisibility(View.VISIBLE);
		// The back button finishes the activity through onClick.
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_back:
			this.finish();
			break;
		}
	}
}
