/*
 * Lists three payment methods in an expandable list through RechargeAdapter, which receives this
 * activity as a click listener together with the account helper. Child taps go to
 * RechargeChildClickListener, the back icon finishes the screen, and touches on the activity
 * itself hide the soft keyboard.
 */
package com.tortemex.openbook.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.adapter.RechargeAdapter;
import com.tortemex.openbook.util.AccountHelper;

public class RechargeActivity extends IfengOpenBaseActivity implements
		View.OnClickListener {
	
	private TextView titleView;
	private ExpandableListView listView;
	private AccountHelper accountHelper;
	/**
	 * Group labels in display order; the adapter receives this array directly.
	 */
	String[] paymentNames = new String[] { "支付宝支付", "手机充值卡支付", "手机话费支付" };
	private RechargeAdapter rechargeAdapter;
	private ImageView backImage;

	/**
	 * Only the back icon's id is handled here, and any other id that reaches this listener is
	 * ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settings_book_shelf:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_ruler_header_title);
		backImage = (ImageView) findViewById(R.id.settings_book_shelf);
		backImage.setVisibility(View.VISIBLE);
		backImage.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("充值");
		listView = (ExpandableListView) findViewById(R.id.recharge_list);
		listView.setOnChildClickListener(new RechargeChildClickListener(this));
		accountHelper = ((IfengOpenApp) this.getApplication())
				.getAccountHelper();
		rechargeAdapter = new RechargeAdapter(this, paymentNames, this,
				accountHelper);
		listView.setAdapter(rechargeAdapter);
		// A transparent selector removes the default highlight on list rows.
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * onTouchEvent only receives touches that no child view consumed. On ACTION_DOWN it hides the
	 * keyboard from the focused view's window. The focus and token checks skip that step when
	 * nothing holds focus, and the event then gets the default handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
			if (this.getCurrentFocus() != null
					&& this.getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}


}
