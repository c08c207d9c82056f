/*
 * Shows a book's chapter catalog or its bookmarks in one ListView, and swaps the list's adapter
 * whenever the two-tab ButtonGroup changes selection. Picking a catalog row or a bookmark returns
 * a chapter index and offset to the caller with result code 16, then finishes. Cancel returns
 * RESULT_OK with no data. In edit mode, bookmark taps only collect positions, and the acknowledge
 * button removes them. Every removal replaces the list in bookmarkData, rebuilds the adapter and
 * writes the data back through EpubUtil for the book file at bookLocation.
 */
package com.tortemex.openbook.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.R;
import com.tortemex.openbook.adapter.BookmarkAdapter;
import com.tortemex.openbook.adapter.ChapterFileAdapter;
import com.tortemex.openbook.adapter.ItemClickListener;
import com.tortemex.openbook.datas.BookmarkDatas;
import com.tortemex.openbook.entity.Bookmark;
import com.tortemex.openbook.util.ButtonGroup;
import com.tortemex.openbook.util.ButtonGroup.OnSelectChangeListener;
import com.tortemex.openbook.util.EpubUtil;
import com.jaltavia.annotation.InjectExtras;
import com.jaltavia.annotation.InjectView;
import com.jaltavia.app.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookmarkCategoryActivity extends BaseActivity implements
		OnItemClickListener, ItemClickListener, OnSelectChangeListener {

	/**
	 * Both result paths in onItemClick build their intent here, so the caller reads the same two
	 * extras whichever tab was used.
	 */
	private static Intent buildResultIntent(int chapterIndex, int chapterOffset) {
		Intent intent = new Intent();
		intent.putExtra("com.tortemex.openbook.chapterIndex", chapterIndex);
		intent.putExtra("com.tortemex.openbook.chapterOffset", chapterOffset);
		return intent;
	}

	/**
	 * Replaced by createBookmarkAdapter on every switch to the bookmark tab and after every
	 * removal, so onItemClick always sees the adapter that is on screen.
	 */
	BookmarkAdapter bookmarkAdapter;

	@InjectView(id = R.id.bookmark_title)
	View bookmarkTab;

	@InjectView(id = R.id.catalog_title)
	View catalogTab;

	private View headerView;

	@InjectView(id = R.id.bookmark_category)
	ListView bookmarkList;

	@InjectView(id = R.id.button_edit)
	View editButton;

	@InjectView(id = R.id.bookmark_ack)
	View ackButton;

	private TextView titleView;

	ChapterFileAdapter catalogAdapter;

	BookmarkDatas bookmarkData;

	private ButtonGroup tabGroup;

	@InjectExtras(name = "extra.location")
	String bookLocation;

	@InjectExtras(name = "com.tortemex.openbook.chapters")
	String[] chapterNames;

	@InjectExtras(name = "com.tortemex.openbook.dataMap")
	HashMap<String, String> chapterDataMap;

	@InjectExtras(name = "com.tortemex.openbook.title")
	String bookTitle;

	@InjectExtras(name = "com.tortemex.openbook.catalog")
	String[] catalogNames;

	@InjectExtras(name = "com.tortemex.openbook.chapter")
	int chapterIndex;

	/**
	 * Set by the edit button and cleared by acknowledge or by switching to the catalog tab. While
	 * true, bookmark taps toggle a selection instead of returning a result.
	 */
	Boolean editting = false;

	/**
	 * A new list is created each time edit mode starts. It holds tapped list positions, which
	 * removeBookmarks uses as indexes into bookmarkData's bookmarks.
	 */
	List<Integer> positions;

	/**
	 * Starts this screen for a result with request code 0. Each argument travels as an extra under
	 * the key that the matching injected field names.
	 */
	public static void launch(Activity activity, String[] chapterNames,
			String[] catalogNames, HashMap<String, String> chapterDataMap,
			String bookLocation, String bookTitle, int chapterIndex) {
		Intent intent = new Intent(activity, BookmarkCategoryActivity.class);
		intent.putExtra("com.tortemex.openbook.chapters", chapterNames);
		intent.putExtra("extra.location", bookLocation);
		intent.putExtra("com.tortemex.openbook.title", bookTitle);
		intent.putExtra("com.tortemex.openbook.catalog", catalogNames);
		intent.putExtra("com.tortemex.openbook.dataMap", chapterDataMap);
		intent.putExtra("com.tortemex.openbook.chapter", chapterIndex);
		activity.startActivityForResult(intent, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, so the no-title
		// and fullscreen settings come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmark_category);
		bookmarkList.setOnItemClickListener(this);
		// Bookmarks are read from data kept for the book file at bookLocation, and the same file
		// receives the rewritten data after each removal.
		bookmarkData = EpubUtil.getBookmarkDatas(new File(bookLocation));
		headerView = LayoutInflater.from(this).inflate(
				R.layout.bookmark_header, null);
		
		titleView=(TextView) findViewById(R.id.title_booktitle);
		titleView.setText(bookTitle);

		tabGroup = new ButtonGroup(this, bookmarkTab, catalogTab);
		tabGroup.setOnSelectedChangeListener(this);
		// The catalog tab is the initial selection. Each tab's list adapter is installed in
		// onSelectViewChange.
		tabGroup.setSelected(catalogTab);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setBrightness(((IfengOpenApp) getApplication()).getBrightness());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		View selectedView = tabGroup.getCurrentSelectedView();
		if (selectedView == bookmarkTab) {
			if (editting) {
				if (positions.contains(position)) {
					// Boxing to Integer makes this a removal by value. remove(int) would remove
					// the element at that index instead.
					positions.remove(Integer.valueOf(position));
				} else {
					positions.add(position);
				}
				// The check state flips both in edit mode and on a normal pick; only the third
				// argument differs, true while editing.
				if (bookmarkAdapter.isChecked(position)) {
					bookmarkAdapter.setChecked(position, false, true);
				} else {
					bookmarkAdapter.setChecked(position, true, true);
				}
				bookmarkAdapter.notifyDataSetChanged();
			} else {
				if (bookmarkAdapter.isChecked(position)) {
					bookmarkAdapter.setChecked(position, false, false);
				} else {
					bookmarkAdapter.setChecked(position, true, false);
				}
				bookmarkAdapter.notifyDataSetChanged();
				// position is used directly as the index into bookmarkData's bookmark list.
				Bookmark bookmark = bookmarkData.getBookmarks().get(position);
				setResult(16, buildResultIntent(bookmark.chapterIndex,
						bookmark.offset));
				finish();
			}
		} else if (selectedView == catalogTab) {
			if (catalogAdapter.isChecked(position)) {
				catalogAdapter.setChecked(position, false);
			} else {
				catalogAdapter.setChecked(position, true);
			}
			catalogAdapter.refresh();
			// In catalog mode the row position is returned as the chapter index, with offset 0.
			setResult(16, buildResultIntent(position, 0));
			finish();
		}
	}

	public void clickHandler(View view) {
		switch (view.getId()) {
		case R.id.button_cancel:
			setResult(RESULT_OK);
			finish();
			break;

		case R.id.button_edit:
			positions = new ArrayList<Integer>();
			// The edit button hides and acknowledge appears, so only acknowledge can end this mode
			// on the bookmark tab.
			editting = true;
			editButton.setVisibility(View.GONE);
			ackButton.setVisibility(View.VISIBLE);
			break;

		case R.id.bookmark_ack:
			editting = false;
			// removeBookmarks returns early on a null or empty list, so acknowledging with nothing
			// selected changes no data.
			removeBookmarks(positions);
			editButton.setVisibility(View.GONE);
			ackButton.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * Keeps each bookmark whose index is not in positions, in the original order. With four
	 * bookmarks and positions [1, 3], bookmarks 0 and 2 remain. contains(i) autoboxes i, so
	 * matching is by value.
	 */
	private void removeBookmarks(List<Integer> positions) {
		if (positions == null || positions.size() <= 0)
			return;
		List<Bookmark> remained = bookmarkData.getBookmarks();
		List<Bookmark> newBookmarks = new ArrayList<Bookmark>();
		for (int i = 0; i < remained.size(); i++) {
			if (!positions.contains(i)) {
				newBookmarks.add(remained.get(i));
			}
		}
		bookmarkData.setBookmarks(newBookmarks);
		// The new adapter reads the shortened list, and then the data is saved.
		bookmarkList.setAdapter(createBookmarkAdapter());
		EpubUtil.addBookmarkData(new File(bookLocation), bookmarkData);
	}

	/**
	 * Each call builds a new adapter over the current bookmarks and registers this activity for
	 * its item callbacks. It is also stored in bookmarkAdapter for onItemClick.
	 */
	private BookmarkAdapter createBookmarkAdapter() {
		bookmarkAdapter = new BookmarkAdapter(this, bookmarkData.getBookmarks());
		bookmarkAdapter.setItemClickListener(this);
		return bookmarkAdapter;
	}

	@Override
	public final void onDeleteClick(int position) {
		List<Bookmark> bookmarks = bookmarkData.getBookmarks();
		List<Bookmark> newBookmarks = new ArrayList<Bookmark>();
		for (int i = 0; i < bookmarks.size(); i++) {
			if (position != i) {
				newBookmarks.add(bookmarks.get(i));
			}
		}
		bookmarkData.setBookmarks(newBookmarks);
		bookmarkList.setAdapter(createBookmarkAdapter());
		EpubUtil.addBookmarkData(new File(bookLocation), bookmarkData);
	}

	@Override
	public void onSelectViewChange(View selected) {
		if (selected == catalogTab) {
			editting = false;
			editButton.setVisibility(View.GONE);
			ackButton.setVisibility(View.GONE);
			// The catalog adapter is built once, on the first switch to this tab, and reused
			// afterwards. The list then scrolls to the chapter passed in at launch.
			bookmarkList.setAdapter(catalogAdapter != null ? catalogAdapter : (catalogAdapter = new ChapterFileAdapter(
					this, chapterNames, catalogNames, chapterDataMap,
					bookLocation, chapterIndex)));
			bookmarkList.setSelection(chapterIndex);
		} else if (selected == bookmarkTab) {
			editButton.setVisibility(View.VISIBLE);
			ackButton.setVisibility(View.GONE);
			// Unlike the catalog, the bookmark tab gets a new adapter on every switch.
			bookmarkList.setAdapter(createBookmarkAdapter());
		}
	}
}
