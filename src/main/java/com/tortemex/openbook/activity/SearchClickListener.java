/*
 * Starts SearchActivity with the text from the news screen's search box, passed under the
 * search_book key of the intent extras. An empty box still starts the search.
 */
package com.tortemex.openbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class SearchClickListener implements View.OnClickListener {

  final NewsActivity activity;

  @Override
  public final void onClick(View view) {
    Bundle bundle = new Bundle();
    bundle.putString("search_book",
        activity.searchEditText.getText().toString());
    Intent intent = new Intent();
    intent.setClass(activity, SearchActivity.class);
    intent.putExtras(bundle);
    activity.startActivity(intent);

  }

  SearchClickListener(NewsActivity activity) {
    super();
    this.activity = activity;
  }
}
