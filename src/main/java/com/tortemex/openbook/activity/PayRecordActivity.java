/*
 * Lists the account's recharge records in pages of 15. onCreate sets three column headings, binds
 * a RechargeRecordAdapter and the pager from getPager to the list, and registers for Recharges
 * results. loadPage builds the request URL from the session id, the page number, the last total
 * and selectedIndex. loadComplete hands the parsed list and total back to the pager. The field
 * total carries the page number, and page carries the result count.
 */
package com.tortemex.openbook.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.openbook.R;
import com.tortemex.openbook.adapter.RechargeRecordAdapter;
import com.tortemex.openbook.entity.RechargeItem;
import com.tortemex.openbook.entity.Recharges;
import com.tortemex.openbook.widget.BookStoreList;
import com.jaltavia.form.PageManager;
import com.jaltavia.form.SimpleLoadContent;
import com.renmevik.loader.LoadTask;

import java.util.ArrayList;

/**
 * 充值记录
 * 
 */
public class PayRecordActivity extends BaseRecordActivity implements
		View.OnClickListener {

	private TextView titleView;
	private ImageView backButton;
	ArrayList<RechargeItem> rechargeItems;
	RechargeRecordAdapter rechargeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_record);
		// Column headings for recharge method, amount and date, in that order.
		headerTitles = new String[] { "充值方式", "充值金额", "充值日期" };
		bookList = (BookStoreList) findViewById(R.id.lvBookList);
		addHeaderTitles();
		rechargeItems = new ArrayList<RechargeItem>();

		rechargeAdapter = new RechargeRecordAdapter(this, rechargeItems);
		bookList.setAdapter(rechargeAdapter);
		bookList.bindPageManager(getPager());
		
		
		// Registers for Recharges results, the type loadComplete casts task.getResult() to.
		loader.registerCallback(this, Recharges.class);
		
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("充值记录");

		backButton = (ImageView) findViewById(R.id.ivHeaderTitleOperator);

		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivHeaderTitleOperator:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Saves pageIndex in total so that loadComplete reports the same page number. For example,
	 * loadPage(2, 15) after a reply with total 40 sends page=2&total=40&type=selectedIndex.
	 * Returns false once the request is queued.
	 */
	@Override
	public boolean loadPage(int pageIndex, int pageSize) {
		this.total = pageIndex;
		final String RECHARGE_DETAIL_URL = "https://mobile.bookstore.example/RC/user/recharge.htm?sessionId=" + account.getSessionId()
				+ "&page="
				+ this.total+"&total="+page+"&type="+this.selectedIndex;
		loader.startLoading(
				new LoadTask<String, Context, Object>(RECHARGE_DETAIL_URL, this),
				Recharges.class);
		return false;
	}

	/**
	 * Posts the records as page total, the number saved by loadPage, with 15 items per page. The
	 * reply's total is kept in page for the next request's total parameter.
	 */
	@Override
	public void loadComplete(LoadTask<?, ?, ?> task) {
		Recharges data = (Recharges) task.getResult();
		SimpleLoadContent content = new SimpleLoadContent(
				this.total, 15, data.getTotal(), data.getRechargeList());
		this.page = data.getTotal();
		getPager().notifyPageLoad(PageManager.STATE_LOADED, total,
				data.getTotal(), content);
	}

}
