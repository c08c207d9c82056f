/*
 * On the Enter key-down, hides the soft keyboard and builds a first-page search URL from the typed
 * text. It then shows the result list in place of the hint and empty views and restarts the
 * results through resetResults.
 */
package com.tortemex.openbook.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.net.URLEncoder;

final class SearchKeyListener2 implements View.OnKeyListener
{

	final SearchActivity activity;

	SearchKeyListener2(SearchActivity activity)
	{
		this.activity = activity;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// 隐藏键盘
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			// 开始搜索
			String key = activity.searchInput.getText().toString();
			activity.searchUrl = "http://mobile.reader.example/" + "RC/book/search.htm?page=1&total=0&key="
					+ URLEncoder.encode(key);
			activity.searchHintIcon.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.GONE);
			activity.bookList.setVisibility(View.VISIBLE);
			activity.resetResults();
		}
		// Returning false, even after a search, lets the key event continue to other handlers.
		return false;
	}
}
