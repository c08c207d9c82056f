/*
 * Base screen for the bookstore pages. It loads the bookstore layout, binds four navigation ids to
 * their activities with Chinese labels, and wires the shelf and personal buttons. The shelf button
 * opens the bookshelf and finishes this screen. The personal button opens the personal center and
 * registers this activity with ActivitysManager. The image cache is cleared on destroy, and the
 * app's brightness is reapplied on each resume.
 */
package com.tortemex.openbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.R;
import com.tortemex.openbook.ViewPagerActivity;
import com.tortemex.openbook.util.ActivitysManager;
import com.jaltavia.form.MasterActivity;
import com.jaltavia.loader.ImageLoader;

public class BookstoreDetailBaseActivity extends MasterActivity implements OnClickListener {

	public ImageView shelfButton;
	public ImageView personalButton;
	boolean networkOK = true;

	@Override
	public void onClick(View view) {
		// The two checks are separate ifs, but a view can match at most one of the two buttons.
		if (view == shelfButton) {
			startActivity(new Intent(this, BookShelfActivity.class));
			finish();
		}
		if (view == personalButton) {
			startActivity(PersonalCenterActivity.class);
			ActivitysManager.addActivity(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookstore_main);
		setCreateOnce(false);
		this.bindNavigate(R.id.navi1, ViewPagerActivity.class, "推荐", true);
		this.bindNavigate(R.id.navi2, NewsActivity.class, "分类");
		this.bindNavigate(R.id.navi3, BookSortActivity.class, "排行");
		this.bindNavigate(R.id.navi4, BookstoreLimitfreeActivity.class, "特价区");
		this.shelfButton = (ImageView) this.findViewById(R.id.index_shelf_button);
		this.shelfButton.setOnClickListener(this);
		this.personalButton = (ImageView) this.findViewById(R.id.index_personal_button);
		this.personalButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// The shared image cache is emptied and a collection is requested before the base teardown
		// runs.
		ImageLoader.getResourceCacheManager().clearCache();
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setBrightness(((IfengOpenApp) getApplication()).getBrightness());
	}
}
