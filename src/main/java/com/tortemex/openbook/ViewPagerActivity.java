/*
 * Three-page screen in which each page is the window of an embedded activity, started through a
 * LocalActivityManager and shown in a ViewPager, with three tab labels and left and right buttons.
 * selectTab marks one tab by showing its icon and giving its text the accent color, and greys the
 * other two. Page changes and clicks go to PageChangeListener and NavClickListener, both built
 * with this activity. Back opens the shelf and finishes.
 */
package com.tortemex.openbook;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.openbook.activity.BookShelfActivity;
import com.tortemex.openbook.activity.BookstoreMainActivity;
import com.tortemex.openbook.activity.Subjectlist_activity;
import com.tortemex.openbook.activity.YuanchuangActivity;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerActivity extends IfengOpenBaseActivity {

	/**
	 * Null until onCreate assigns it; the page intents are built from it.
	 */
	Context context = null;
	/**
	 * Created in onCreate with single mode on, so only one embedded activity runs at a time;
	 * dispatchCreate must follow before any page is started.
	 */
	LocalActivityManager activityManager = null;

	ViewPager viewPager = null;
	List<View> pageViews;

	ImageView tabIcon1, tabIcon2, tabIcon3, leftButton,
			rightButton;
	TextView tabText1, tabText2, tabText3;

	View.OnClickListener tabClickListener = new NavClickListener(this);
	ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

	/**
	 * Starts the embedded activity under this id and returns its window's decor view as the page.
	 * Ids are class simple names, so the three pages get distinct ids.
	 */
	private View getPageView(String id, Intent intent) {
		Log.d("EyeAndroid", "getView() called! id = " + id);
		Window window = activityManager.startActivity(id, intent);
		return window.getDecorView();
	}

	/**
	 * Tabs are numbered 1 to 3; any other value, 0 included, leaves every view unchanged.
	 */
	final void selectTab(int whichTab) {
		switch (whichTab) {
		case 1:
			tabIcon1.setVisibility(View.VISIBLE);
			tabIcon2.setVisibility(View.GONE);
			tabIcon3.setVisibility(View.GONE);
			// The selected tab gets the same literal ARGB color that onCreate sets; unselected
			// tabs use main_gray.
			tabText1.setTextColor(0xff8f1d22);
			tabText2.setTextColor(getResources().getColor(R.color.main_gray));
			tabText3.setTextColor(getResources().getColor(R.color.main_gray));
			break;
		case 2:
			tabIcon1.setVisibility(View.GONE);
			tabIcon2.setVisibility(View.VISIBLE);
			tabIcon3.setVisibility(View.GONE);
			tabText1.setTextColor(getResources().getColor(R.color.main_gray));
			tabText2.setTextColor(0xff8f1d22);
			tabText3.setTextColor(getResources().getColor(R.color.main_gray));
			break;
		case 3:
			tabIcon1.setVisibility(View.GONE);
			tabIcon2.setVisibility(View.GONE);
			tabIcon3.setVisibility(View.VISIBLE);
			tabText1.setTextColor(getResources().getColor(R.color.main_gray));
			tabText2.setTextColor(getResources().getColor(R.color.main_gray));
			tabText3.setTextColor(0xff8f1d22);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below.
		setContentView(R.layout.nav_main);
		activityManager = new LocalActivityManager(this, true);
		// Passes the saved state on, so the embedded activities can restore theirs.
		activityManager.dispatchCreate(savedInstanceState);
		tabIcon1 = (ImageView) findViewById(R.id.tab_1_icon);
		tabIcon2 = (ImageView) findViewById(R.id.tab_2_icon);
		tabIcon3 = (ImageView) findViewById(R.id.tab_3_icon);
		tabText1 = (TextView) findViewById(R.id.tab_1_text);
		tabText2 = (TextView) findViewById(R.id.tab_2_text);
		tabText3 = (TextView) findViewById(R.id.tab_3_text);
		// All five clickable views share one listener, which has to tell them apart by view.
		tabText1.setOnClickListener(tabClickListener);
		tabText2.setOnClickListener(tabClickListener);
		tabText3.setOnClickListener(tabClickListener);

		leftButton = (ImageView) findViewById(R.id.left_btn);
		leftButton.setOnClickListener(tabClickListener);
		rightButton = (ImageView) findViewById(R.id.right_btn);
		rightButton.setOnClickListener(tabClickListener);

		context = this;
		viewPager = (ViewPager) findViewById(R.id.page_view);
		pageViews = new ArrayList<View>();

		// Insertion order fixes the page indexes: Yuanchuang is 0, BookstoreMain is 1 and
		// Subjectlist is 2. All three are started now, before the adapter is set.
		pageViews.add(getPageView(
				YuanchuangActivity.class.getSimpleName(),
				new Intent(context, YuanchuangActivity.class)));
		pageViews.add(getPageView(
				BookstoreMainActivity.class.getSimpleName(),
				new Intent(context, BookstoreMainActivity.class)));
		pageViews.add(getPageView(
				Subjectlist_activity.class.getSimpleName(),
				new Intent(context, Subjectlist_activity.class)));
		// Marks tab 1 directly instead of calling selectTab(1), so tabs 2 and 3 keep their layout
		// defaults rather than being set to gone and gray.
		tabText1.setTextColor(0xff8f1d22);
		tabIcon1.setVisibility(View.VISIBLE);

		viewPager.setAdapter(new ViewPagerAdapter(this, pageViews));
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes back, so the base handling does not also run after the shelf is
		// opened.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this,BookShelfActivity.class));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
