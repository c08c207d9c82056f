package com.tortemex.openbook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;

import com.tortemex.openbook.activity.BookShelfActivity;
import com.tortemex.openbook.activity.HelpActivity_noactivity;
import com.tortemex.openbook.common.ScreenHelper;
import com.tortemex.openbook.datas.UpgradeInfo;
import com.tortemex.openbook.datas.UserInfo;
import com.tortemex.openbook.service.LoadDefaultEpubSevice;
import com.tortemex.openbook.stats.StatisticsReporter;
import com.tortemex.openbook.util.NetworkState;
import com.renmevik.loader.DataLoader;

import youcan.reader.common.UserManager;

public class IfengOpenBookActivity extends IfengOpenBaseActivity {

	/**
	 * status is not read anywhere in this class.
	 */
	private int status = 1;
	public static IfengOpenBookActivity instance;
	public NetworkState networkState;
	UpgradeInfo upgradeInfo;
	DataLoader dataManager;
	public Boolean resumable = true;
	public Boolean shouldOpenShelf = true;

	/**
	 * Does nothing after the back key has cleared shouldOpenShelf. Otherwise it opens the shelf
	 * (on a first start, the help guide that leads to it) and closes this screen, so back will
	 * not return here.
	 */
	public final void goToShelf() {
		if (shouldOpenShelf) {
			boolean firstStart = !getSharedPreferences("is", MODE_PRIVATE).getBoolean("firstStart", false);
			startActivity(new Intent(this, firstStart ? HelpActivity_noactivity.class : BookShelfActivity.class));
			finish();
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		
		setContentView(R.layout.main);
		super.onCreate(bundle);
		new ScreenHelper(this);

		networkState = new NetworkState(this);

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		testLog(dm.densityDpi);
		ScreenHelper.screenHeight = display.getHeight();
		ScreenHelper.screenWidth = display.getWidth();
		
		new StatisticsReporter(this);
		
		dataManager = ((IfengOpenApp)getApplication()).getDataLoaderManager();
		Intent intent = new Intent(this, LoadDefaultEpubSevice.class);
        startService(intent);
        
		// Login is attempted only on a fresh start with a network connection. Without a network,
		// or when restoring state, delayedTask runs after 1000 ms instead.
		if (networkState.isActiveNetworkConnected() && bundle == null) {
			Log.d("MainActivity", "...LOGIN...");
			UserInfo info = UserManager.getUser();
			Log.d("MainActivity", (!info.login_ok) + " ++ " + (!info.isLogining) + " ++ "
					+ info.isRegister());
			if (!info.login_ok && !info.isLogining) {
				// Set before the task starts, so a second launch of this screen does not start
				// another login while one is running.
				info.isLogining = true;
				new LoginTask(this).execute(0);
			} else {
				// Logged in already (or still logging in for an earlier splash): go on as well.
				handler.postDelayed(delayedTask, 1000);
			}
			new StatisticsReporter(this);
		}else{
			handler.postDelayed(delayedTask, 1000);
		}
		// Assigned last, so instance refers to a fully set-up activity.
		instance = this;

	}
	

	

	Handler handler = new BookDialogHandler(this);

	
	Runnable delayedTask = new ActivityRunner(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Cleared so a pending goToShelf call will not reopen the shelf after the user backs
			// out.
			shouldOpenShelf = false;
			finish();
		}
		return super.onKeyDown(keyCode, msg);
	}

	/** Set by onPause when it takes a pending delayedTask off, so that onResume posts it again. */
	private boolean delayedTaskRemoved;

	@Override
	protected void onResume() {
		super.onResume();
		if (delayedTaskRemoved) {
			delayedTaskRemoved = false;
			handler.postDelayed(delayedTask, 1000);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops delayedTask from firing after the screen has left the foreground.
		// delayedTask is the only Runnable posted here, and a posted Runnable has what 0.
		delayedTaskRemoved = handler.hasMessages(0);
		handler.removeCallbacks(delayedTask);
	}

}
