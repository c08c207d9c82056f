/*
 * Offers four recharge amounts (30, 50, 100, 300) as tappable rows with check images and keeps the
 * chosen one in selectedAmount as a string. On submit it checks connectivity before starting
 * PhoneCardChargeTask. onCreate selects 30 by default and shows the cached user name and balance
 * in the header. navAction leaves for a detail or shelf screen and then finishes.
 */
package com.tortemex.openbook.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.config.ServiceConfig;
import com.tortemex.openbook.entity.Balance;
import com.tortemex.openbook.util.AccountHelper;
import com.tortemex.openbook.util.ActivitysManager;
import com.renmevik.loader.service.LoaderService;

/**
 * Lets the user pick one of four amounts and submits the card charge for it.
 */
public class PhoneCardRechargeActivity extends IfengOpenBaseActivity
		implements View.OnClickListener {
	private TextView userNameView;
	private TextView balanceView;
	private LinearLayout amount30Layout;
	private LinearLayout amount50Layout;
	private LinearLayout amount100Layout;
	private LinearLayout amount300Layout;
	private ImageView check30Image;
	private ImageView check50Image;
	private ImageView check100Image;
	private ImageView check300Image;
	private TextView submitButton;
	private TextView titleView;
	AccountHelper accountHelper;
	/**
	 * Always one of "30", "50", "100" or "300": onCreate sets "30" and each row tap replaces it.
	 */
	String selectedAmount;
	private LoaderService<Balance> balanceLoader=new LoaderService<Balance>(ServiceConfig.balance());
	/**
	 * Sets exactly one check image to level 1 and the other three to 0, so the rows act as a
	 * single-choice group. Indexes 1 to 4 map to 30, 50, 100 and 300; for example selectAmount(3)
	 * marks 100. Any other index leaves the images unchanged.
	 */
	private void selectAmount(int amount) {
		switch (amount) {
		case 1:
			check30Image.setImageLevel(1);
			check50Image.setImageLevel(0);
			check100Image.setImageLevel(0);
			check300Image.setImageLevel(0);
			break;
		case 2:
			check30Image.setImageLevel(0);
			check50Image.setImageLevel(1);
			check100Image.setImageLevel(0);
			check300Image.setImageLevel(0);
			break;
		case 3:
			check30Image.setImageLevel(0);
			check50Image.setImageLevel(0);
			check100Image.setImageLevel(1);
			check300Image.setImageLevel(0);
			break;
		case 4:
			check30Image.setImageLevel(0);
			check50Image.setImageLevel(0);
			check100Image.setImageLevel(0);
			check300Image.setImageLevel(1);
			break;

		default:
			break;
		}
	}

	/**
	 * Title-bar handler. Back opens BookstoreDetailBaseActivity and the right button opens the
	 * shelf, and either one registers this activity with ActivitysManager. finish() runs for every
	 * id, including ids that match neither case.
	 */
	public void navAction(View v) {
		switch (v.getId()) {
		case R.id.title_back_button:
			startActivity(new Intent(PhoneCardRechargeActivity.this,
					BookstoreDetailBaseActivity.class));
			ActivitysManager.addActivity(PhoneCardRechargeActivity.this);
			break;
		case R.id.navigation_button_right:
			startActivity(new Intent(PhoneCardRechargeActivity.this,
					BookShelfActivity.class));
			ActivitysManager.addActivity(PhoneCardRechargeActivity.this);
			break;
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each case sets both selectedAmount and the check images. The order of the two steps
		// varies between cases, but neither step reads what the other one writes.
		case R.id.recharge_30yuan:
			selectedAmount = "30";
			selectAmount(1);
			break;
		case R.id.recharge_50yuan:
			selectAmount(2);
			selectedAmount = "50";
			break;
		case R.id.recharge_100yuan:
			selectAmount(3);
			selectedAmount = "100";
			break;
		case R.id.recharge_300yuan:
			selectAmount(4);
			selectedAmount = "300";
			break;
		case R.id.phone_card_recharge_submit_textview:
			// The progress dialog is shown before the network check. On the offline branch it is
			// dismissed again; on the online branch it stays visible while PhoneCardChargeTask
			// starts.
			this.getDefaultProgressDialog().show();
			ConnectivityManager manger = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manger.getActiveNetworkInfo();
			// With no active network, getActiveNetworkInfo returns null, which is treated as
			// unavailable.
			boolean isAvailable = info != null ? info.isAvailable() : false;
			if (isAvailable) {
				new PhoneCardChargeTask(this).execute();
			} else {
				this.getDefaultProgressDialog().dismiss();
				Toast.makeText(this, "无网络链接", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_card_recharge);
		
		userNameView = (TextView) findViewById(R.id.navigation_username);
		balanceView = (TextView) findViewById(R.id.navigation_balance);

		titleView = (TextView) findViewById(R.id.tv_title);
		amount30Layout = (LinearLayout) findViewById(R.id.recharge_30yuan);
		amount50Layout = (LinearLayout) findViewById(R.id.recharge_50yuan);
		amount100Layout = (LinearLayout) findViewById(R.id.recharge_100yuan);
		amount300Layout = (LinearLayout) findViewById(R.id.recharge_300yuan);
		amount30Layout.setOnClickListener(this);
		amount50Layout.setOnClickListener(this);
		amount100Layout.setOnClickListener(this);
		amount300Layout.setOnClickListener(this);

		check30Image = (ImageView) findViewById(R.id.check_image_30yuan);
		check50Image = (ImageView) findViewById(R.id.check_image_50yuan);
		check100Image = (ImageView) findViewById(R.id.check_image_100yuan);
		check300Image = (ImageView) findViewById(R.id.check_image_300yuan);
		// The default selection is 30, which matches selectAmount(1).
		selectAmount(1);
		selectedAmount = "30";
		submitButton = (TextView) findViewById(R.id.phone_card_recharge_submit_textview);
		submitButton.setOnClickListener(this);
		titleView.setText("充值中心");

		accountHelper = ((IfengOpenApp) this.getApplication())
				.getAccountHelper();
		// Shows the cached name and balance.
		userNameView.setText(accountHelper.getUser());
		// Here the raw balance string is shown, without the label that PersonalCenterActivity
		// adds.
		balanceView.setText(accountHelper.getBalance());
	}


}
