/*
 * Watches the news screen's search box for edits. After each change it reads the box's current
 * text into a local, and the before-change and on-change callbacks do nothing.
 */
package com.tortemex.openbook.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {

final NewsActivity activity;

@Override
public final void afterTextChanged(Editable editable) {
	String keywords = activity.searchEditText.getText().toString();
  }

@Override
public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
}

@Override
public final void onTextChanged(CharSequence s, int start, int before, int count) {
}

SearchTextWatcher(NewsActivity activity) {
	super();
	this.activity = activity;
}
}
