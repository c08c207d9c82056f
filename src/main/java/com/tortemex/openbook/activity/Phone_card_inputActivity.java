/*
 * Collects a card number and password, checks their lengths and that both are digits only, and
 * forwards them as the "cardnumber" and "care_password" extras. Which recharge screen receives
 * them depends on which length pair matches. The soft keyboard stays hidden when the screen opens,
 * the header shows the cached name and balance, and Back returns to RechargeActivity.
 */
package com.tortemex.openbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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

public class Phone_card_inputActivity extends IfengOpenBaseActivity implements
		View.OnClickListener {
	private TextView userNameView;
	private TextView balanceView;
	EditText cardNumberInput;
	EditText passwordInput;
	Button submitButton;
	private AccountHelper accountHelper;
	private LoaderService<Balance> balanceLoader=new LoaderService<Balance>(ServiceConfig.balance());
	public void navAction(View v) {
		switch (v.getId()) {
		case R.id.title_back_button:
			startActivity(new Intent(Phone_card_inputActivity.this,
					BookstoreDetailBaseActivity.class));
			ActivitysManager.addActivity(Phone_card_inputActivity.this);
			break;
		case R.id.navigation_button_right:
			startActivity(new Intent(Phone_card_inputActivity.this,
					BookShelfActivity.class));
			ActivitysManager.addActivity(Phone_card_inputActivity.this);
			break;
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Two input shapes are accepted. A 15-digit number with a 19-digit password opens
		// PhoneCardRechargeActivity; a 17-digit number with an 18-digit password opens
		// MPhoneCardRecharge. Anything else, such as a 17-digit number with a 19-digit password,
		// empty fields or non-digits, shows a toast and stays on this screen.
		case R.id.phoneCard_put_submit:
			if (cardNumberInput.getText().length() == 15
					&& passwordInput.getText().length() == 19
					&& TextUtils.isDigitsOnly(cardNumberInput.getText()
							.toString())
					&& TextUtils.isDigitsOnly(passwordInput.getText()
							.toString())) {

				Intent intent = new Intent(Phone_card_inputActivity.this,
						PhoneCardRechargeActivity.class);
				intent.putExtra("cardnumber", cardNumberInput.getText()
						.toString());
				intent.putExtra("care_password", passwordInput.getText()
						.toString());
				startActivity(intent);
				finish();

			} else {
				if (cardNumberInput.getText().length() == 17
						&& passwordInput.getText().length() == 18
						&& TextUtils.isDigitsOnly(cardNumberInput.getText()
								.toString())
						&& TextUtils.isDigitsOnly(passwordInput.getText()
								.toString())) {
					Intent intentMphone=new Intent(Phone_card_inputActivity.this,
							MPhoneCardRecharge.class);
					intentMphone.putExtra("cardnumber", cardNumberInput.getText()
							.toString());
					intentMphone.putExtra("care_password", passwordInput.getText()
							.toString());
					startActivity(intentMphone);
					finish();
				} else {
					Toast.makeText(Phone_card_inputActivity.this, "请输入正确的充值卡卡号",
							Toast.LENGTH_SHORT).show();

				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_card_input);
		// SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the keyboard closed when the window gains focus,
		// until the user taps a field.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		userNameView = (TextView) findViewById(R.id.navigation_username);
		balanceView = (TextView) findViewById(R.id.navigation_balance);

		cardNumberInput = (EditText) findViewById(R.id.phonecard_number);
		passwordInput = (EditText) findViewById(R.id.phonecard_password);
		submitButton = (Button) findViewById(R.id.phoneCard_put_submit);
		submitButton.setOnClickListener(this);

		accountHelper = ((IfengOpenApp) this.getApplication())
				.getAccountHelper();
		userNameView.setText(accountHelper.getUser());
		balanceView.setText(accountHelper.getBalance());
		
	}

	/**
	 * Back opens RechargeActivity and finishes this screen; super.onKeyDown still runs afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(Phone_card_inputActivity.this,
					RechargeActivity.class));

			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
}
