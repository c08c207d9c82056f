/*
 * Opens the bookshelf screen when the attached view is clicked, without finishing NewsActivity, so
 * it stays beneath the bookshelf.
 */
package com.tortemex.openbook.activity;

import android.content.Intent;
import android.view.View;

final class OpenBookShelfListener implements View.OnClickListener {

  final NewsActivity activity;

  @Override
  public final void onClick(View view) {
    Intent intent = new Intent(activity, BookShelfActivity.class);
    activity.startActivity(intent);

  }

  OpenBookShelfListener(NewsActivity activity) {
    super();
    this.activity = activity;
  }
}
