/*
 * Shows the books of one special topic in a list whose rows open and close. onCreate takes the
 * title and the topic id from the intent. It then either binds the SubjectContext already cached
 * on the application object, or shows a progress dialog and asks the shared DataLoader for the
 * topic by id. loadComplete replaces the title with the loaded one and binds the entity, so both
 * routes end in bindEntity. Tapping a row toggles its open state in the adapter.
 */
package com.tortemex.openbook.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.adapter.BookstoreListAdapter;
import com.tortemex.openbook.entity.SubjectContextEntity;
import com.tortemex.openbook.util.DownloadHelper;
import com.renmevik.loader.DataLoader;
import com.renmevik.loader.ImageLoader2;
import com.renmevik.loader.LoadCallback;
import com.renmevik.loader.LoadTask;

public class SubjectContent_listActivity extends IfengOpenBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener , LoadCallback {
	private String specialId;
	ImageView backButton;
	TextView titleText;
	DataLoader loader;
	ListView listView;
	BookstoreListAdapter adapter;
	ImageLoader2 imageLoader;
	public SubjectContextEntity subjectEntity;
	DownloadHelper downloadHelper;

	/**
	 * Builds a new adapter for each entity. An existing DownloadHelper is kept and only pointed at
	 * the new adapter, so the activity holds one helper.
	 */
	private void bindEntity(SubjectContextEntity entity) {
		if (entity != null) {
			adapter = new BookstoreListAdapter(
					entity.getActivity().getSubject_books(), imageLoader, true);
			listView.setAdapter(adapter);
			if (downloadHelper == null) {
				downloadHelper = new DownloadHelper(this, adapter);
			} else {
				downloadHelper.setNotifier(adapter);
			}
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void loadComplete(LoadTask task) {
		SubjectContextEntity entity = (SubjectContextEntity) task.getResult();
		// Titles longer than 8 characters are cut to their first 8 plus "..."; a 10-character
		// title shows 8 characters and the dots, and a null title shows the fallback text.
		if(entity.getActivity().getTitle()!=null&&entity.getActivity().getTitle().length()>8){
			titleText.setText(entity.getActivity().getTitle().subSequence(0,8) + "...");
		}else {
			titleText.setText(entity.getActivity().getTitle()!=null?entity.getActivity().getTitle():"未知");
		}
		bindEntity(entity);
		getDefaultProgressDialog().dismiss();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void loadFail(LoadTask task) {
		getDefaultProgressDialog().dismiss();
		showMessage("加载失败");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_back:
			finish();
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subjectcontent_list);
		backButton = (ImageView) findViewById(R.id.nav_back);
		titleText = (TextView) findViewById(R.id.nav_title);
		backButton.setOnClickListener(this);
		// The intent's type_name gets the same 8-character limit and fallback, and stays shown
		// until a loaded title replaces it.
		if(getIntent().getStringExtra("type_name")!=null&&getIntent().getStringExtra("type_name").length()>8){
			titleText.setText(getIntent().getStringExtra("type_name").subSequence(0,8)+"...");
		}else {
			titleText.setText(getIntent().getStringExtra("type_name")!=null?getIntent().getStringExtra("type_name"):"未知");
		}
		subjectEntity = new SubjectContextEntity();
		loader = ((IfengOpenApp) getApplication()).getDataLoaderManager();
		listView = (ListView) this.findViewById(R.id.list_subject);
		listView.setDivider(null);
		imageLoader = ((IfengOpenApp) getApplication()).getImageLoader();
		// Registered for SubjectContextEntity results before any load starts; onDestroy
		// unregisters.
		loader.registerCallback(this, SubjectContextEntity.class);
		specialId = this.getIntent().getStringExtra("total_id");
		// A cached entity skips both the network request and the progress dialog.
		if (((IfengOpenApp) this.getApplication()).getSubjectContext() != null) {
			bindEntity(((IfengOpenApp) this.getApplication())
					.getSubjectContext());
		} else {
			this.getDefaultProgressDialog().show();
			LoadTask<String, Context, Object> task = new LoadTask<String, Context, Object>(
					"http://mobile.book.example/RC/book/special.htm?id="
							+ specialId, this);
			loader.startLoading(task, SubjectContextEntity.class);
		}

		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		loader.unregisterCallback(this);
		loader=null;
		imageLoader=null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position >= 0) {
			// toggleOpen changes only the adapter's state, so notifyDataSetChanged is needed to
			// redraw the rows.
			adapter.toggleOpen(position);
			adapter.notifyDataSetChanged();
		}
	}
}
