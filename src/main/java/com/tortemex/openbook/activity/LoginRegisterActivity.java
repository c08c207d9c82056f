/*
 * Login screen that other screens open through its static start helpers, each of which sets a
 * login-mode extra and an intent action naming what should happen after login. onCreate turns that
 * action into one mode flag and, in pay mode, reads the serialized book, VIP and reading-position
 * extras. If AccountHelper already reports a login, the form is skipped and the user is sent to
 * the VIP chapter screen or the personal center. Otherwise the form is shown and the activity
 * waits for AccountHelper to call success or fail. success saves the account, then routes by mode
 * flag, with the personal center as the fallback.
 */
package com.tortemex.openbook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.datas.EpubVipId;
import com.tortemex.openbook.entity.Account;
import com.tortemex.openbook.entity.Bookstore;
import com.tortemex.openbook.entity.CurrentReadMessage;
import com.tortemex.openbook.util.AccountHelper;
import com.tortemex.openbook.util.BookShelfUtil;
import com.tortemex.openbook.widget.PageCallback;
import com.jaltavia.annotation.InjectExtras;
import com.jaltavia.annotation.InjectView;

public class LoginRegisterActivity extends IfengOpenBaseActivity implements
		OnClickListener, AccountHelper.Callback {

	@InjectView(id = R.id.login_register_accounts)
	EditText accountInput;
	@InjectView(id = R.id.login_register_password)
	EditText passwordInput;
	@InjectView(id = R.id.login_register_login)
	TextView loginButton;
	@InjectView(id = R.id.login_top_title)
	TextView titleText;
	@InjectView(id = R.id.login_top_commit)
	ImageView registerButton;

	@InjectView(id = R.id.login_top_back)
	ImageView skipButton;

	/**
	 * Defaults to true and is only overwritten when the extra is present; every start helper here
	 * passes true, so the else branch in success runs only for a caller that passes false.
	 */
	@InjectExtras(name = "extra.ifeng.openbook.login_mode", optional = true)
	boolean loginMode = true;

	/**
	 * Each flag compares the same intent action against a different string in onCreate, so at most
	 * one is true. success tests them in a fixed order: sync, load, pay, recharge, pay record,
	 * consume record, participate.
	 */
	boolean syncProgressMode = false;
	boolean loadProgressMode = false;
	boolean payMode = false;
	boolean payRecordMode = false;
	boolean rechargeMode = false;
	boolean consumeRecordMode = false;
	boolean participateMode = false;

	/**
	 * Set only when vipInfo is non-null; otherwise it stays false, which sends pay mode to
	 * PayActivity rather than the VIP chapter screen.
	 */
	private boolean hasVip;
	/**
	 * Static, so the value is shared by every instance; onCreate reassigns it from each launching
	 * intent and leaves it null when that intent has no vipinfo extra.
	 */
	private static EpubVipId vipInfo; // vip信息对象
	private Bookstore bookstore; // 书信息对象
	private CurrentReadMessage currentReadMessage;
	AccountHelper accountHelper;
	private BookShelfUtil bookShelfUtil;

	/**
	 * Assigned only by startPay; startPayWithBookstore leaves any earlier value in place. It is
	 * notified in onCreate when no one is logged in and in success on the VIP pay path.
	 */
	private static PageCallback payCallback;

	/**
	 * In sync mode, success requests a progress sync instead of navigating to another screen.
	 */
	public static void startSyncProgress(Context context) {
		Intent intent = new Intent(context, LoginRegisterActivity.class);
		intent.putExtra("extra.ifeng.openbook.login_mode", true);
		intent.setAction("action.ifeng.openbook.sync_progress");
		context.startActivity(intent);
	}

	public static void startLoadProgress(Context context) {
		Intent intent = new Intent(context, LoginRegisterActivity.class);
		intent.putExtra("extra.ifeng.openbook.login_mode", true);
		intent.setAction("action.ifeng.openbook.load_progress");
		context.startActivity(intent);

	}

	/**
	 * The callback goes into the static field, while the other three objects travel as
	 * serializable extras under the keys onCreate reads back.
	 */
	public static void startPay(Context context, EpubVipId vipInfo,
			Bookstore bookstore, CurrentReadMessage currentReadMessage,
			PageCallback currentPageCallback) {
		Intent intent = new Intent(context, LoginRegisterActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bookstore", bookstore);
		bundle.putBoolean("extra.ifeng.openbook.login_mode", true);
		bundle.putSerializable("vipinfo", vipInfo);
		bundle.putSerializable("currentReadMessage", currentReadMessage);
		payCallback = currentPageCallback;
		intent.putExtras(bundle);
		intent.setAction("action.ifeng.openbook.pay");
		context.startActivity(intent);
	}

	/**
	 * No vipinfo extra is sent, so onCreate leaves hasVip false and a successful login opens
	 * PayActivity with this bookstore.
	 */
	public static void startPayWithBookstore(Context context, Bookstore bookstore) {
		Intent intent = new Intent(context, LoginRegisterActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bookstore", bookstore);
		bundle.putBoolean("extra.ifeng.openbook.login_mode", true);
		intent.putExtras(bundle);
		intent.setAction("action.ifeng.openbook.pay");
		context.startActivity(intent);
	}

	/**
	 * The top-right button opens registration and the back button leaves the screen; onNewIntent
	 * calls this too, to restore the form when the activity is reused.
	 */
	private void showLoginForm() {
		registerButton.setVisibility(View.VISIBLE);
		registerButton.setOnClickListener(this);
		skipButton.setVisibility(View.VISIBLE);
		skipButton.setOnClickListener(this);
		titleText.setText("登录");
	}

	/**
	 * account may be null, in which case a fixed message is shown instead of the server's; the
	 * progress dialog shown for the request is dismissed either way.
	 */
	@Override
	public void fail(Account account) {
		showMessage(account == null ? "登陆失败" : account
				.getMsg());
		getDefaultProgressDialog().dismiss();
	}

	public void navAction(View view) {
		switch (view.getId()) {
		}
	}

	/**
	 * When registration returns 147, the activity hands 21312119 back to its own caller, the same
	 * code success sets in participate mode.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1215566115) {
			finish();
		}

		if (resultCode == 147) {
			setResult(21312119, new Intent());
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_top_back:
			// An isfrom of 2 returns to the personal center; 1, 0 (the default when the extra is
			// absent) and any other value go to the bookshelf.
			int mode = getIntent().getIntExtra("isfrom", 0);
			if (mode == 1) {
				startActivity(new Intent(this, BookShelfActivity.class));
			} else if (mode ==2 ){
				startActivity(new Intent(this, PersonalCenterActivity.class));
			}else {
				startActivity(new Intent(this, BookShelfActivity.class));
			}
			finish();
			break;
		case R.id.login_top_commit:
			Intent registerIntent = new Intent(this, RegisteActivity.class);
			if (participateMode) {
				registerIntent.setAction("action.ifeng.openbook.participate");
			}
			// Registration is started for a result so that onActivityResult can close or forward
			// based on its outcome; participate mode's action is passed along.
			startActivityForResult(registerIntent, 0);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_register_layout);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		syncProgressMode = "action.ifeng.openbook.sync_progress".equals(getIntent()
				.getAction());
		loadProgressMode = "action.ifeng.openbook.load_progress".equals(getIntent()
				.getAction());
		payMode = "action.ifeng.openbook.pay".equals(getIntent().getAction());

		payRecordMode = "action.ifeng.openbook.pay_record".equals(getIntent()
				.getAction());
		rechargeMode = "action.ifeng.openbook.recharge".equals(getIntent().getAction());
		consumeRecordMode = "action.ifeng.openbook.consume_record".equals(getIntent()
				.getAction());
		participateMode = "action.ifeng.openbook.participate".equals(getIntent()
				.getAction());

		bookShelfUtil = new BookShelfUtil(this);
		if (payMode) {
			bookstore = (Bookstore) getIntent().getSerializableExtra(
					"bookstore");
			vipInfo = (EpubVipId) getIntent().getSerializableExtra("vipinfo");
			currentReadMessage = (CurrentReadMessage) getIntent()
					.getSerializableExtra("currentReadMessage");
		}
		// Read again outside the pay branch, so any launching intent that carries vipinfo sets
		// hasVip.
		vipInfo = (EpubVipId) getIntent().getSerializableExtra(
				"vipinfo");

		if (this.vipInfo != null) {
			hasVip = vipInfo.hasVip();
		}
		accountHelper = ((IfengOpenApp) getApplication()).getAccountHelper();

		// Registers this instance to receive success and fail from the app-wide helper; onDestroy
		// clears it again.
		accountHelper.setCallBack(this);
		// An existing login bypasses every mode flag: VIP content opens the VIP chapter screen
		// with the bookstore and VIP extras, and anything else opens the personal center.
		if (accountHelper.isLogined()) {
			if (hasVip) {
				Intent intent = new Intent(getApplicationContext(),
						VipChapterActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bookstore", bookstore);
				bundle.putBoolean("extra.ifeng.openbook.login_mode", true);
				bundle.putSerializable("vipinfo", vipInfo);
				intent.putExtras(bundle);
				intent.setAction("com.tortemex.openbook.vip");
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			} else {
				startActivity(PersonalCenterActivity.class);
				finish();
			}
		} else {
			if (payCallback != null) {
				payCallback.notifyPage();
			}
			showLoginForm();
			loginButton.setOnClickListener(new LoginClickListener(this));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the callback stops later results from the shared helper reaching this destroyed
		// instance.
		accountHelper.setCallBack(null);
		accountHelper = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Uses the same isfrom routing as the back button; returning true consumes the key so the
		// default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int mode = getIntent().getIntExtra("isfrom", 0);
			if (mode == 1) {
				startActivity(new Intent(this, BookShelfActivity.class));
			} else if (mode ==2 ){
				startActivity(new Intent(this, PersonalCenterActivity.class));
			}else {
				startActivity(new Intent(this, BookShelfActivity.class));
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		showLoginForm();
	}

	@Override
	public void success(Account account) {
		// The account and session id are saved before any mode is checked, so they are stored on
		// every path below.
		accountHelper.saveAcount(account);
		accountHelper.saveSessionId(account);
		if (loginMode) {
			showMessage(account.getMsg());
			accountHelper.saveAcount(account);
			// Returns without dismissing the dialog or finishing; LoginSyncCallback takes over
			// from here.
			if (syncProgressMode) {
				((IfengOpenApp) getApplication()).getSyncHelper()
						.requestProgressSync(new LoginSyncCallback(this));
				return;
			} else if (loadProgressMode) {
				startActivity(new Intent(this, SyncAcitivity.class));
				finish();
				return;
			} else if (payMode) {
				// For VIP content, the reading position is recorded and the page callback is
				// notified before the VIP chapter screen opens; otherwise PayActivity gets the
				// bookstore.
				if (hasVip) {
					bookShelfUtil.setReadNumber(currentReadMessage);
					if (payCallback != null) {
						payCallback.notifyPage();
					}
					Intent intent = new Intent(getApplicationContext(),
							VipChapterActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bookstore", bookstore);
					bundle.putBoolean("extra.ifeng.openbook.login_mode", true);
					bundle.putSerializable("vipinfo", vipInfo);
					intent.putExtras(bundle);
					intent.setAction("com.tortemex.openbook.vip");
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(this, PayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bookstore", bookstore);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
				return;
			}else if (rechargeMode) {
				
				Intent intent = new Intent(this, RechargeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bookstore", bookstore);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				return;
			} else if (payRecordMode) {
				Intent intent = new Intent(this, PayRecordActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				return;
			} else if (consumeRecordMode) {
				Intent intent = new Intent(this, ConsumeRecordActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				return;
			} else if (participateMode) {
				// Participate mode reports success to the caller through the result code instead
				// of opening a new screen.
				setResult(21312119, new Intent());
				finish();
				return;
			}
		} else {
			showMessage(account.getMsg());
			accountHelper.saveAcount(account);
		}
		// Reached when loginMode is false or no mode flag matched.
		getDefaultProgressDialog().dismiss();
		startActivity(PersonalCenterActivity.class);
		finish();
	}

}
