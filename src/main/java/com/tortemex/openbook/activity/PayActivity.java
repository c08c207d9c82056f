/*
 * Confirms a purchase for a book passed in the intent extras. On open it shows the account name
 * and balance, then starts PayBalanceTask with the session id behind a progress dialog. The
 * confirm button follows one of two paths set by the vipinfo extra: a chapter purchase through
 * DeductChapterTask when hasVip is true, otherwise a whole-book download through DownLoadService.
 * The static paying flag and VipChapterActivity.active are reset when this screen stops or is
 * destroyed.
 */
package com.tortemex.openbook.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.api.ApiEndpoints;
import com.tortemex.openbook.datas.EpubVipId;
import com.tortemex.openbook.entity.Balance;
import com.tortemex.openbook.entity.Bookstore;
import com.tortemex.openbook.service.DownLoadService;
import com.tortemex.openbook.util.AccountHelper;
import com.tortemex.openbook.util.CommonUtils;
import com.renmevik.loader.service.LoaderService;

import java.util.List;

/**
 * 扣费 
 *
 */
public class PayActivity extends IfengOpenBaseActivity implements View.OnClickListener{

	private TextView userNameView;
	TextView balanceView;
	TextView priceView;
	TextView chapterCountView;
	TextView payInfoView;
	
	String balanceText;
	Balance balanceInfo;
	Balance balanceRecord;
	String bookTitle;
	String bookId;
	String chapterId;
	
	private ImageButton payButton;
	private ImageButton closeButton;
	/**
	 * Static, so its value is shared beyond this instance; this class only clears it, in onStop
	 * and onDestroy.
	 */
	public static boolean paying = false;
	private Balance balance;
	Bookstore bookstore;
	AccountHelper accountHelper;
	EpubVipId vipInfo;
	
	List<String> payChapterIds;
	int price = 0;
	boolean hasVip=false;
	/**
	 * The balance string from AccountHelper must parse as an integer, since it is converted before
	 * the button is even checked. A chapter purchase needs the balance strictly above price: with
	 * a balance of 100 and a price of 100, the insufficient-balance toast shows and the screen
	 * stays open.
	 */
	@Override
	public void onClick(View v) {
		int balance = Integer.valueOf(accountHelper.getBalance());
		switch (v.getId()) {
		case R.id.ibPayOK:
			if(hasVip){
				
				if(balance>price){
					
					new DeductChapterTask(this).execute(new String[] { accountHelper.getSessionId() });
					// the task finishes this screen once the deduction succeeds
					break;
				}else {
					Toast.makeText(getApplicationContext(), "余额不足请充值", Toast.LENGTH_SHORT).show();
					return;
				}
			}else {
				// 下载整本书
				if (CommonUtils.isSDCardAvailable()) {
					// The whole book is downloaded only when an SD card is present. Without one, a
					// toast shows and the return skips the finish below.
					DownLoadService.startDownload(this, bookstore.id,
							bookstore.getBookType(),
							bookstore.getBookUrl(),
							bookstore.getBookname(),
							bookstore.getFeeType(),
							bookstore.getBookPrice());

				} else {
					Toast.makeText(this, "请插入SD卡", Toast.LENGTH_SHORT).show();
					return;
				}
				
			}
			// Reached only after a download has started; the VIP path leaves through the break
			// above instead.
			finish();
			break;
		case R.id.ibPayNG:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title bar has to be removed before setContentView is called.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		Intent intent = getIntent();
		vipInfo = (EpubVipId) intent.getExtras().getSerializable("vipinfo");
		// Without vipinfo, hasVip stays false and the ids stay null, so the confirm button takes
		// the download path.
		if (vipInfo != null) {
			hasVip = vipInfo.hasVip();
			bookTitle = vipInfo.getTitle();
			bookId = vipInfo.getBookId();
			chapterId = vipInfo.getChapterId();
			payChapterIds = vipInfo.getPayChapterId();
		}
		balance = (Balance) intent.getExtras().getSerializable("balance");
		userNameView = (TextView) findViewById(R.id.tvUsername);
		balanceView = (TextView) findViewById(R.id.tvBalance);
		priceView = (TextView) findViewById(R.id.tvBookPrice);
		chapterCountView = (TextView) findViewById(R.id.tvChapterCount);
		payInfoView = (TextView) findViewById(R.id.tvPayInfo);
		payButton = (ImageButton) findViewById(R.id.ibPayOK);
		closeButton = (ImageButton) findViewById(R.id.ibPayNG);
		payButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
				
		// The download path reads its id, type, URL, name, fee type and price from this extra.
		bookstore = (Bookstore) getIntent().getSerializableExtra("bookstore");
		userNameView.setText(((IfengOpenApp) getApplication())
				.getAccountHelper().getUserName());
		balanceText = ((IfengOpenApp) getApplication()).getAccountHelper()
				.getBalance();
		accountHelper = ((IfengOpenApp)getApplication()).getAccountHelper();
		balanceView.setText(accountHelper.getBalance());
		
		
		// The progress dialog is shown before PayBalanceTask is started with the session id.
		getDefaultProgressDialog().show();
		new PayBalanceTask(this).execute(new String[] { accountHelper.getSessionId() });
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		paying = false;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		paying = false;
		VipChapterActivity.active = false;
		super.onDestroy();
	}
	
	LoaderService<Balance> balanceService;
	
	/**
	 * The balance service is built in the constructor, before onCreate, using the balance parser
	 * from ApiEndpoints.
	 */
	public PayActivity() {
		balanceService = new LoaderService<Balance>(
				ApiEndpoints.getBalanceParser());
		
	}
}
