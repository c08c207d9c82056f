/*
 * Lists three payment methods in a plain ListView, all with the same coin icon. It titles the
 * screen with the user's name and starts BalanceLoadTask with the session id. Item taps go to
 * RechargesItemClickListener, and navAction moves to a detail or shelf screen and then finishes.
 */
package com.tortemex.openbook.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.adapter.PayEntityAdapter;
import com.tortemex.openbook.config.ServiceConfig;
import com.tortemex.openbook.entity.Balance;
import com.tortemex.openbook.entity.PayEntity;
import com.tortemex.openbook.util.AccountHelper;
import com.tortemex.openbook.util.ActivitysManager;
import com.tortemex.openbook.util.BookShelfUtil;
import com.jaltavia.annotation.InjectView;
import com.renmevik.loader.service.LoaderService;

import java.util.ArrayList;
import java.util.List;

public class RechargesActivity extends IfengOpenBaseActivity{
	ListView listView;
	PayEntity payEntity;
	List<PayEntity> payEntities;
	BookShelfUtil bookShelfUtil;
	AccountHelper accountHelper;
	String[] paymentNames = new String[] { "支付宝支付", "手机充值卡支付", "手机话费支付" };
   
	@InjectView(id= R.id.title_bar_title)
    TextView titleView;
    LoaderService<Balance> balanceLoader=new LoaderService<Balance>(ServiceConfig.balance());
	/**
	 * Back opens BookstoreDetailBaseActivity and the right button opens the shelf; each registers
	 * this activity with ActivitysManager, and finish() runs for any id.
	 */
	public void navAction(View v) {
		switch (v.getId()) {
		case R.id.title_back_button:
			startActivity(new Intent(RechargesActivity.this,
					BookstoreDetailBaseActivity.class));
			ActivitysManager.addActivity(RechargesActivity.this);
			break;
		case R.id.navigation_button_right:
			startActivity(new Intent(RechargesActivity.this,
					BookShelfActivity.class));
			ActivitysManager.addActivity(RechargesActivity.this);
			break;
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharges);
		listView = (ListView) findViewById(android.R.id.list);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		accountHelper = ((IfengOpenApp) this.getApplication())
				.getAccountHelper();

		titleView.setText(accountHelper.getUserName());
		bookShelfUtil = new BookShelfUtil(this);
		new BalanceLoadTask(this).execute(new String[] { accountHelper.getSessionId() });
		
		payEntities = new ArrayList<PayEntity>();
		// The loop bound 3 matches the length of paymentNames. Each PayEntity gets name i and the
		// same coin drawable, and the payEntity field ends up holding the last entry.
		for (int i = 0; i < 3; i++) {
			
			payEntity = new PayEntity();
			payEntity.setNames(paymentNames[i]);
			payEntity.setImgs(R.drawable.w_coin);
			payEntities.add(payEntity);
		}

		listView.setAdapter(new PayEntityAdapter(RechargesActivity.this,
				payEntities));
		// setSelection(0) positions the list at its first row.
		listView.setSelection(0);
		listView.setOnItemClickListener(new RechargesItemClickListener(this));

	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		
		super.onResume();

	}

	
}
