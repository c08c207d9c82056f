/*
 * Recharge screen on which the user picks one of four amounts, sees their name and balance, and
 * confirms. Each amount row's click updates both the rechargeAmount string and the check images
 * through selectAmountOption. Confirming shows a progress dialog and starts PhoneCardRechargeTask
 * only when a network is available.
 */
package com.tortemex.openbook.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.api.ApiEndpoints;
import com.tortemex.openbook.entity.Balance;
import com.tortemex.openbook.util.AccountHelper;
import com.tortemex.openbook.util.ActivitysManager;
import com.renmevik.loader.service.LoaderService;

public class MPhoneCardRecharge extends IfengOpenBaseActivity implements
		OnClickListener {

	private TextView userNameText;
	private TextView balanceText;

	private LinearLayout amount30Layout;
	private LinearLayout amount50Layout;
	private LinearLayout amount100Layout;
	private LinearLayout amount300Layout;
	private ImageView amount30Check;
	private ImageView amount50Check;
	private ImageView amount100Check;
	private ImageView amount300Check;
	private TextView confirmButton;
	private TextView titleText;

	/**
	 * Holds the chosen amount as text, "30" after onCreate; onClick sets it alongside each
	 * selectAmountOption call so the two stay in step.
	 */
	String rechargeAmount; // 充值面额

	private LoaderService<Balance> balanceLoader = new LoaderService<Balance>(
			ApiEndpoints.balanceEndpoint());
	AccountHelper accountHelper;

	/**
	 * Indexes 1 to 4 map to the 30, 50, 100 and 300 rows; the chosen check gets image level 1 and
	 * the rest 0, so exactly one shows as selected. For example, 3 marks the 100 row. Any other
	 * value leaves all four images unchanged.
	 */
	private void selectAmountOption(int amount) {
		switch (amount) {
		case 1:
			amount30Check.setImageLevel(1);
			amount50Check.setImageLevel(0);
			amount100Check.setImageLevel(0);
			amount300Check.setImageLevel(0);
			break;
		case 2:
			amount30Check.setImageLevel(0);
			amount50Check.setImageLevel(1);
			amount100Check.setImageLevel(0);
			amount300Check.setImageLevel(0);
			break;
		case 3:
			amount30Check.setImageLevel(0);
			amount50Check.setImageLevel(0);
			amount100Check.setImageLevel(1);
			amount300Check.setImageLevel(0);
			break;
		case 4:
			amount30Check.setImageLevel(0);
			amount50Check.setImageLevel(0);
			amount100Check.setImageLevel(0);
			amount300Check.setImageLevel(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Both buttons register this activity with ActivitysManager before leaving it; finish runs for
	 * any view id, even one that matches neither case.
	 */
	public void navAction(View view) {
		switch (view.getId()) {
		case R.id.navbar_append:
			Intent bookstoreIntent = new Intent(this,
					BookstoreDetailBaseActivity.class);
			startActivity(bookstoreIntent);
			ActivitysManager.addActivity(this);
			break;
		case R.id.navbar_back:
			Intent bookShelfIntent = new Intent(this, BookShelfActivity.class);
			startActivity(bookShelfIntent);
			ActivitysManager.addActivity(this);
			break;
		}
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mPhoneCardRecharge_amount_30_layout:
			rechargeAmount = "30";
			selectAmountOption(1);
			break;
		case R.id.mPhoneCardRecharge_amount_50_layout:
			selectAmountOption(2);
			rechargeAmount = "50";
			break;

		case R.id.mPhoneCardRecharge_amount_100_layout:
			selectAmountOption(3);
			rechargeAmount = "100";
			break;

		case R.id.mPhoneCardRecharge_amount_300_layout:
			selectAmountOption(4);
			rechargeAmount = "300";
			break;

		// The dialog is shown before the network check; it is dismissed here only when there is no
		// network, and otherwise stays up while the task runs.
		case R.id.mPhoneCardRecharge_send_layout:
			getDefaultProgressDialog().show();
			ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			// A null NetworkInfo means no active network and is treated as unavailable.
			if ((info == null) ? false : info.isAvailable()) {
				new PhoneCardRechargeTask(this).execute();
			} else {
				getDefaultProgressDialog().dismiss();
				Toast.makeText(MPhoneCardRecharge.this, "无网络链接",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_phone_recharge_layout);

		userNameText = (TextView) findViewById(R.id.mPhoneCardRecharge_userName_text);
		balanceText = (TextView) findViewById(R.id.mPhoneCardRecharge_balance_text);
		titleText = (TextView) findViewById(R.id.login_top_title);

		amount30Layout = (LinearLayout) findViewById(R.id.mPhoneCardRecharge_amount_30_layout);
		amount50Layout = (LinearLayout) findViewById(R.id.mPhoneCardRecharge_amount_50_layout);
		amount100Layout = (LinearLayout) findViewById(R.id.mPhoneCardRecharge_amount_100_layout);
		amount300Layout = (LinearLayout) findViewById(R.id.mPhoneCardRecharge_amount_300_layout);

		// Listeners can be attached before the check images are looked up, because clicks only
		// arrive after onCreate has finished.
		amount30Layout.setOnClickListener(this);
		amount50Layout.setOnClickListener(this);
		amount100Layout.setOnClickListener(this);
		amount300Layout.setOnClickListener(this);

		amount30Check = (ImageView) findViewById(R.id.mPhoneCardRecharge_check_amount_30_img);
		amount50Check = (ImageView) findViewById(R.id.mPhoneCardRecharge_check_amount_50_img);
		amount100Check = (ImageView) findViewById(R.id.mPhoneCardRecharge_check_amount_100_img);
		amount300Check = (ImageView) findViewById(R.id.mPhoneCardRecharge_check_amount_300_img);

		// The default selection is index 1, which matches the "30" set on the next line.
		selectAmountOption(1);
		rechargeAmount = "30";
		confirmButton = (TextView) findViewById(R.id.mPhoneCardRecharge_send_layout);
		confirmButton.setOnClickListener(this);

		titleText.setText("充值中心");

		// Name and balance come from the values AccountHelper already holds; no request is made
		// here to refresh them.
		accountHelper = ((IfengOpenApp) getApplication()).getAccountHelper();
		userNameText.setText(accountHelper.getUser());
		balanceText.setText(accountHelper.getBalance());
	}

}
