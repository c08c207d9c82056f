/*
 * Lets the Enter key in the news screen's search box start a search, the same way
 * SearchClickListener does, after hiding the soft keyboard.
 */
package com.tortemex.openbook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SearchKeyListener implements View.OnKeyListener {

  final NewsActivity activity;

  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent event) {
    // Only the key-down half of Enter acts, so one press starts one search rather than two.
    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

      // 在这里写搜索的动作
      InputMethodManager imm = (InputMethodManager) activity
          .getSystemService(Context.INPUT_METHOD_SERVICE);

      imm.hideSoftInputFromWindow(
          activity.getCurrentFocus().getWindowToken(),
          InputMethodManager.HIDE_NOT_ALWAYS);
      Bundle bundle = new Bundle();
      bundle.putString("search_book",
          activity.searchEditText.getText().toString());
      Intent intent = new Intent();
      intent.setClass(activity, SearchActivity.class);
      intent.putExtras(bundle);
      activity.startActivity(intent);

    }
	// Returning false leaves the event unconsumed, so the view and any other handlers still
	// receive Enter.
	return false;
  }

  SearchKeyListener(NewsActivity activity) {
    super();
    this.activity = activity;
  }
}
