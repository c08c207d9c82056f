/*
 * Screen for buying book coins on the phone bill through the SdkClient payment service. The chosen
 * package index arrives as the "position" extra and selects matching entries from three parallel
 * arrays of pay codes, product ids and descriptions. The user first requests an SMS code with an
 * "smscode" request, then enters it and taps the order button, which shows a progress dialog and
 * starts WoChargeOrderTask; submitFeeOrder sends the "feeorder" request. Both requests start from
 * fillCommonParams, which replaces params with a fresh map of WoSecurity credentials, and
 * onDestroy resets WoSecurity.
 */
package com.tortemex.openbook.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.util.AccountHelper;
import com.tortemex.openbook.util.WoSecurity;
import com.zte.sdk.SdkClient;
import com.zte.sdk.config.SdkConfig;

import java.util.HashMap;

public class WoRechargeActivity extends IfengOpenBaseActivity implements
		View.OnClickListener {
	int selectedPosition;
	private ImageView closeButton;
	private TextView titleView;
	private TextView feeDescView;
	EditText phoneInput;
	EditText codeInput;
	private Button sendCodeButton;
	private TextView orderButton;
	private TextView priceView;

	String feeCode;
	String orderId;

	/**
	 * Index-aligned with productIds and productDescs; selectedPosition must lie from 0 to 4 to be
	 * valid for all three.
	 */
	String[] paycodes = new String[] { "6600040800", "6600040900",
			"6600041000", "6600041100", "6600041200" };

	String[] productIds = new String[] { "10317740", "10317739",
			"10317738", "10317736", "10317735" };

	/**
	 * Each description names the charge in yuan and the coins received, at 60 coins per yuan, so
	 * 10 yuan buys 600.
	 */
	String[] productDescs = new String[] { "示例小说书币充值5元（兑换300书币）",
			"示例小说书币充值10元（兑换600书币）", "示例小说书币充值15元（兑换900书币）",
			"示例小说书币充值20元（兑换1200书币）", "示例小说书币充值30元（兑换1800书币）" };

	Handler handler;
	ProgressDialog progressDialog;
	AccountHelper accountHelper;
	String pendingCode = null;
	HashMap<String, String> params;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_done:
			// Checks run in order, so an empty phone number is reported before an empty SMS code.
			if (phoneInput.getText().toString().length() <= 0) {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			} else if (codeInput.getText().toString().length() <= 0) {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			} else if (phoneInput.getText().toString().length() > 0
					&& codeInput.getText().toString().length() > 0) {
				// An existing dialog is reused; dismissProgressDialog sets the field to null, so
				// after a dismissal a new dialog is created.
				if (progressDialog != null) {
					progressDialog.show();
				} else {
					progressDialog = new ProgressDialog(this);
					progressDialog.setMessage("订购中，请稍后...");
					progressDialog.show();
				}
				new WoChargeOrderTask(this).execute();
			}
			break;
		case R.id.recharge_code_send:
			// Only the phone number is needed to request a code; the selected package's pay code
			// goes with product type 2, charge unit type 1 and optype "order".
			if (phoneInput.getText().toString().length() > 0) {
				fillCommonParams();
				params.put("usercode", phoneInput.getText().toString());
				params.put("paycode", paycodes[selectedPosition]);
				params.put("producttype", "2");
				params.put("chargeunittype", "1");
				params.put("optype", "order");
				SdkClient.getInstance().request("smscode", params, new WoSmsSentCallback(this));
			} else {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.leftButton:
			finish();
			break;
		}
	}

	final void fillCommonParams() {
		// A new map each time, so keys from an earlier request, such as smscode or orderid, are
		// not carried into the next one.
		params = new HashMap<String, String>();
		params.put("timestamp", WoSecurity.instance().getTimestamp());
		params.put("passcode", WoSecurity.instance().getPasscode());
		params.put("source", "11");
		params.put("clientid", WoSecurity.instance().getClientid());
		params.put("keyversion", WoSecurity.instance().getKeyversion());
	}

	/** Sends the fee order built from the entered phone number and SMS code. */
	void submitFeeOrder() {
		// orderId is sent as found in the field, which nothing in this class assigns; the reply
		// goes to WoChargeSuccessCallback.
		fillCommonParams();
		params.put("usercode", phoneInput.getText().toString());
		params.put("paycode", paycodes[selectedPosition]);
		params.put("username", accountHelper.getUserName());
		params.put("productdesc", productDescs[selectedPosition]);
		params.put("smscode", codeInput.getText().toString());
		params.put("orderid", orderId);
		params.put("ordertype", "1");
		params.put("paytype", "1");
		params.put("productid", productIds[selectedPosition]);
		SdkClient.getInstance().request("feeorder", params, new WoChargeSuccessCallback(this));
	}

	void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public final String getPhoneNumber() {
		// "phone" names the telephony service; getLine1Number may return null or an empty string
		// when the number is not available from the SIM.
		return ((TelephonyManager) getSystemService("phone")).getLine1Number();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_page);
		feeCode = getIntent().getStringExtra("feeCode");
		// Defaults to 0, the first package, when no position extra is given.
		selectedPosition = getIntent().getIntExtra("position", 0);
		phoneInput = (EditText) findViewById(R.id.recharge_phone);
		codeInput = (EditText) findViewById(R.id.recharge_code);
		sendCodeButton = (Button) findViewById(R.id.recharge_code_send);
		orderButton = (TextView) findViewById(R.id.recharge_done);
		titleView = (TextView) findViewById(R.id.bookGainTitle);
		titleView.setText(getResources().getString(R.string.buy_now));
		feeDescView = (TextView) findViewById(R.id.getCoin);
		feeDescView.setText("资费说明");
		closeButton = (ImageView) findViewById(R.id.leftButton);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		orderButton.setOnClickListener(this);
		accountHelper = ((IfengOpenApp)getApplication()).getAccountHelper();
		priceView = (TextView) findViewById(R.id.recharge_fee);
		// A fee code of "10" shows as "10元"; a missing extra shows "null元" through string
		// concatenation.
		priceView.setText(feeCode+"元");
		handler = new WoRechargeHandler(this);
		
		
		// The static server URL is set before the SdkClient singleton is initialised with the
		// WoSecurity client id and key version.
		SdkConfig.serverUrl =  "http://iread.wo.com.cn";
		SdkClient.getInstance().init(WoSecurity.instance().getClientid(),
				WoSecurity.instance().getKeyversion());
	}

	protected void onDestroy() {
		super.onDestroy();
		WoSecurity.reset();
	}

}
