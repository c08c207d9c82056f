/*
 * Shows the v4dialog layout without a title bar. Its OK button is handled by
 * PersonalCenterClickListener, and Back reopens PersonalCenterActivity with a slide animation and
 * then finishes.
 */
package com.tortemex.openbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;

public class PhoneCard_successActivity extends IfengOpenBaseActivity {
	TextView okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, so it comes first, ahead of
		// super.onCreate as well.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v4dialog);
		okButton = (TextView) findViewById(R.id.ok_button);
		okButton.setOnClickListener(new PersonalCenterClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(PhoneCard_successActivity.this,
					PersonalCenterActivity.class));
			// Calling overridePendingTransition right after startActivity sets the animation for
			// that transition.
			overridePendingTransition(R.anim.base_slide_left_in,
					R.anim.base_slide_right_out);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
