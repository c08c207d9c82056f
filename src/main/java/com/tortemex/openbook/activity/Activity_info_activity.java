/*
 * Shows the details of one activity, whose id comes from the ac_id intent extra, and lets the user
 * take part. onCreate binds the views, shows the progress dialog and starts ActivityInfoTask. The
 * participate button starts GiveCoinsTask when the account is logged in; otherwise it opens the
 * login screen for a result, and a matching result code from there starts GiveCoinsTask. Two
 * LoaderService fields hold the endpoints for the info and participation requests.
 */
package com.tortemex.openbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.api.ApiEndpoints;
import com.tortemex.openbook.entity.Activitiew_info;
import com.tortemex.openbook.entity.ParticipateResult;
import com.tortemex.openbook.util.AccountHelper;
import com.jaltavia.annotation.InjectView;
import com.renmevik.loader.ImageLoader2;
import com.renmevik.loader.service.LoaderService;

public class Activity_info_activity extends IfengOpenBaseActivity
		implements
			View.OnClickListener {
	public TextView							dateView, statusView, addressView;
	public TextView							titleView;
	@InjectView(id = R.id.info_coverImage)
	ImageView								coverImage;
	ImageView								backButton;
	TextView								participateButton;
	ImageLoader2							dataLoader;
	String									activityId;
	RelativeLayout							container;
	int										count			= 0;
	AccountHelper							account;
	/**
	 * Both services are built when the activity object is constructed, so their endpoint URLs are
	 * read from ApiEndpoints before onCreate runs.
	 */
	LoaderService<Activitiew_info>			activityService	= new LoaderService<Activitiew_info>(
																	ApiEndpoints.getActivityInfoUrl());
	LoaderService<ParticipateResult>		participateService	= new LoaderService<ParticipateResult>(
																		ApiEndpoints.getParticipateUrl());

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only this one result code starts the task; any other result code does nothing beyond the
		// superclass call.
		if (resultCode == 21312119) {
			new GiveCoinsTask(this).execute();

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right:
				if (account.isLogined()) {
					new GiveCoinsTask(this).execute();
				} else {

					Intent loginIntent = new Intent(
							Activity_info_activity.this,
							LoginRegisterActivity.class);
					// The action marks the login screen as opened for participation; the request
					// code 0 is never checked in onActivityResult, only the result code.
					loginIntent.setAction("action.ifeng.openbook.participate");
					startActivityForResult(loginIntent, 0);
				}
				break;
			case R.id.store_head_back_image :
				finish();
				break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_activity_info_layout);
		container = (RelativeLayout) findViewById(R.id.info_container);
		dateView = (TextView) findViewById(R.id.info_date);
		statusView = (TextView) findViewById(R.id.info_status);
		addressView = (TextView) findViewById(R.id.info_address);
		titleView = (TextView) findViewById(R.id.store_head_title);
		backButton = (ImageView) findViewById(R.id.store_head_back_image);
		backButton.setOnClickListener(this);
		participateButton = (TextView) findViewById(R.id.right);
		account = ((IfengOpenApp) getApplication()).getAccountHelper();
		// The intent must carry extras that include ac_id, since getExtras() is dereferenced
		// directly and throws when the intent has no extras.
		activityId = getIntent().getExtras().getString("ac_id");
		titleView.setText("活动详情");
		dataLoader = ((IfengOpenApp) getApplication()).getCoverLoader();

		// The dialog stays up until ActivityInfoTask reaches onPostExecute.
		getDefaultProgressDialog().show();
		new ActivityInfoTask(this, (byte) 0).execute();

	}

	@Override
	protected void onDestroy() {

		// Drops the reference to the application's shared cover loader before the superclass
		// teardown.
		dataLoader = null;
		super.onDestroy();
	}

}
