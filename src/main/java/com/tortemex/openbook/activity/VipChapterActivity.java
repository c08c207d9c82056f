/*
 * Shows the paywall for a VIP chapter and sends the user on to payment, the bookshelf or auto-pay.
 * onCreate reads the EpubVipId and Bookstore from the intent extras, copies the chapter fields,
 * fills the screen and broadcasts action.finish. The pay button starts PayActivity for a result,
 * and a result code of 74293 closes this screen. Several fields are static, so their values are
 * shared by every instance and stay set after this one is gone.
 */
package com.tortemex.openbook.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.config.ApiEndpoints;
import com.tortemex.openbook.datas.EpubVipId;
import com.tortemex.openbook.entity.Account;
import com.tortemex.openbook.entity.Balance;
import com.tortemex.openbook.entity.Bookstore;
import com.tortemex.openbook.util.AccountHelper;
import com.tortemex.openbook.util.BookShelfUtil;
import com.renmevik.loader.service.LoaderService;

import java.util.HashMap;
import java.util.Map;

public class VipChapterActivity extends IfengOpenBaseActivity implements
		View.OnClickListener, AccountHelper.Callback {
	/**
	 * Static and overwritten by each onCreate that has vipInfo, so it holds the book of the VIP
	 * screen opened last.
	 */
	static String currentBookId;
	/**
	 * Cleared in onStop together with PayActivity.paying.
	 */
	public static boolean active;
	public static boolean vipEnabled = false;
	public static boolean fromVipChapter = false;
	EpubVipId vipInfo;
	String title;
	BookShelfUtil shelfUtil;
	private TextView titleView;
	private ImageButton payButton;
	private ImageButton shelfButton;
	private CheckBox autoPayCheckBox;
	private AccountHelper accountHelper;
	private Bookstore bookstore;
	private String currentPath;
	private String chapterId;
	LoaderService<Balance> balanceLoader = new LoaderService<Balance>(
			ApiEndpoints.balanceEndpoint());

	private Map<String, String> extraParams = new HashMap<String, String>();
	public int chapterIndex = 0;
	public int pageIndex = 0;
	/**
	 * One bundle is reused for every pay click, and each click overwrites the same three keys.
	 */
	Bundle extras = new Bundle();
	Balance balance = null;

	@Override
	public void finish() {
		super.finish();
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 74293 from the started activity closes this screen as well.
		if (resultCode == 74293) {
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vip_auto_pay_checkbox:
			// Saves the istrue marker under this book's id in the auto_pay preferences on every
			// click of the checkbox.
			String bookId = vipInfo.getBookId();
			SharedPreferences.Editor mPreferencesEditor = getSharedPreferences(
					"auto_pay", Context.MODE_PRIVATE).edit();
			mPreferencesEditor.putString(bookId, "istrue");
			mPreferencesEditor.commit();

			break;
		case R.id.vip_check_button:
			Intent intent = new Intent(getApplicationContext(),
					PayActivity.class);
			extras.putSerializable("bookstore", bookstore);
			extras.putSerializable("vipinfo", vipInfo);
			extras.putSerializable("balance", balance);
			intent.putExtras(extras);
			// Request code 0; onActivityResult handles the reply by its result code alone.
			startActivityForResult(intent, 0);

			break;
		case R.id.vip_shelf_button:
			startActivity(BookShelfActivity.class);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature is requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		shelfUtil = new BookShelfUtil(me);
		accountHelper = ((IfengOpenApp) getApplication()).getAccountHelper();
		accountHelper.setCallBack(this);
		// getExtras is used without a null check, so the intent must carry extras; missing entries
		// leave these fields null and the title view unset.
		vipInfo = (EpubVipId) getIntent().getExtras().getSerializable("vipinfo");
		bookstore = (Bookstore) getIntent().getExtras().getSerializable("bookstore");
		if (vipInfo != null) {
			title = vipInfo.getTitle();
			currentBookId = vipInfo.getBookId();
			chapterId = vipInfo.getChapterId();
			currentPath = vipInfo.getCurrentPath();
			vipEnabled = vipInfo.hasVip();
		}
		setContentView(R.layout.vip_show);
		getDefaultProgressDialog().dismiss();
		titleView = (TextView) findViewById(R.id.vip_book_name);
		if (title != null) {
			titleView.setText(title);
		}
		payButton = (ImageButton) findViewById(R.id.vip_check_button);
		shelfButton = (ImageButton) findViewById(R.id.vip_shelf_button);
		autoPayCheckBox = (CheckBox) findViewById(R.id.vip_auto_pay_checkbox);
		payButton.setOnClickListener(this);
		shelfButton.setOnClickListener(this);
		autoPayCheckBox.setOnClickListener(this);

		// Sent only after the screen is fully set up.
		Intent intent = new Intent();
		intent.setAction("action.finish");
		sendBroadcast(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result;
		// Menu returns false without reaching super.onKeyDown. Back opens the bookshelf and closes
		// this screen instead of returning to the previous one.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU: {
			result = false;
			break;
		}
		case KeyEvent.KEYCODE_BACK: {
			this.startActivity(BookShelfActivity.class);
			this.finish();
			result = true;
			break;
		}
		default: {
			result = super.onKeyDown(keyCode, event);
			break;
		}
		}
		return result;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		active = false;
		PayActivity.paying = false;
		super.onStop();
	}

	@Override
	public void success(Account account) {
	}

	@Override
	public void fail(Account account) {

	}
}
