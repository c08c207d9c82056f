/*
 * Lists all special topics beneath a recommendation flipper used as the list header. onCreate
 * records the screen size in DeviceUtil and registers with the shared DataLoader for Subject_all.
 * It then either binds the Subject_all cached on the application object or requests it.
 * loadComplete binds the result and switches the state view to content, and loadFail switches it
 * to the error view. bindSubjects stores what it binds back on the application, so later launches
 * reuse it without a request.
 */
package com.tortemex.openbook.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ListView;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.adapter.RecommendAdapter;
import com.tortemex.openbook.adapter.SpecialsAdapter;
import com.tortemex.openbook.entity.Subject_all;
import com.tortemex.openbook.util.DeviceUtil;
import com.tortemex.openbook.util.DownloadHelper;
import com.tortemex.openbook.widget.RecommendFlipper;
import com.tortemex.openbook.widget.StateSwitcher;
import com.jaltavia.annotation.InjectView;
import com.renmevik.loader.DataLoader;
import com.renmevik.loader.ImageLoader2;
import com.renmevik.loader.LoadCallback;
import com.renmevik.loader.LoadTask;

public class Subjectlist_activity extends IfengOpenBaseActivity implements
		LoadCallback {
	DataLoader loader;
	ImageLoader2 imageLoader, recommendLoader;
	ListView listView;
	/**
	 * When true, bindSubjects adds a second, store_focus recommendation page to the flipper.
	 */
	boolean showStoreRecommend;
	@InjectView(id = R.id.state_switcher)
	StateSwitcher stateSwitcher;
	DownloadHelper downloadHelper;
	private SpecialsAdapter specialAdapter;
	private RecommendFlipper recommendFlipper;

	private void bindSubjects(Subject_all subject_all) {
		if (subject_all != null) {
			// Both flipper pages use the same recommend list and differ only in their tag and
			// final flag.
			recommendFlipper.addAdapter(new RecommendAdapter(Subjectlist_activity.this,
					recommendLoader, subject_all.getRecommend(), "book_focus",
					false));
			if (showStoreRecommend) {
				recommendFlipper.addAdapter(new RecommendAdapter(
						Subjectlist_activity.this, recommendLoader,
						subject_all.getRecommend(), "store_focus", true));
			}
			specialAdapter = new SpecialsAdapter(Subjectlist_activity.this,
					subject_all.getSpecials(), imageLoader);
			listView.setAdapter(specialAdapter);
			((IfengOpenApp) getApplication()).setSubjectAll(subject_all);
			// The DownloadHelper is created once and afterwards only given the new adapter as its
			// notifier.
			if (downloadHelper == null) {
				downloadHelper = new DownloadHelper(this, specialAdapter);
			} else {
				downloadHelper.setNotifier(specialAdapter);
			}
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void loadComplete(LoadTask task) {
		Subject_all subject_all = (Subject_all) task.getResult();

		this.bindSubjects(subject_all);
		stateSwitcher.showContent();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void loadFail(LoadTask task) {
		this.showMessage("加载失败");
		stateSwitcher.showError();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subjectlist);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The screen size is recorded before any adapter is built.
		DeviceUtil.initScreenParams(dm.widthPixels, dm.heightPixels);
		loader = ((IfengOpenApp) getApplication()).getDataLoaderManager();
		listView = (ListView) this.findViewById(R.id.list_subject);
		imageLoader = ((IfengOpenApp) this.getApplication()).getImageLoader();
		recommendLoader = ((IfengOpenApp) this.getApplication())
				.getCoverLoader();
		loader.registerCallback(this, Subject_all.class);
		recommendFlipper = new RecommendFlipper(this);
		// The header is added before any adapter is set, as list views on older Android versions
		// require.
		listView.addHeaderView(recommendFlipper);
		listView.setDivider(null);
		// A cached Subject_all is bound at once; otherwise loadComplete binds it when the request
		// finishes.
		if (((IfengOpenApp) this.getApplication()).getSubjectAll() != null) {
			this.bindSubjects(((IfengOpenApp) this.getApplication())
					.getSubjectAll());
		} else {
			LoadTask<String, Context, Object> task = new LoadTask<String, Context, Object>(
					"http://mobile.book.example/RC/book/specials.htm?c=1",
					this);
			loader.startLoading(task, Subject_all.class);
		}
		try {
			// Content is shown at once, even while a request is still pending; any exception from
			// finding the empty guide view is printed and ignored.
			stateSwitcher.showContent();
			stateSwitcher.findViewById(R.id.empty_guide_layout)
					.setOnClickListener(new SubjectsClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		loader.unregisterCallback(this);
		loader = null;
		imageLoader = null;
		recommendLoader = null;
		// Releases the header flipper created in onCreate.
		recommendFlipper.release();

	}

}
