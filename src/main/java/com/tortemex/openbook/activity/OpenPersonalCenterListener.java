/*
 * Opens the personal centre on click and finishes NewsActivity, so going back from the personal
 * centre does not return to the news screen.
 */
package com.tortemex.openbook.activity;

import android.content.Intent;
import android.view.View;

final class OpenPersonalCenterListener implements View.OnClickListener {

  final NewsActivity activity;

  @Override
  public final void onClick(View view) {
    Intent intent =
        new Intent(activity, PersonalCenterActivity.class);
    activity.startActivity(intent);
    activity.finish();

  }

  OpenPersonalCenterListener(NewsActivity activity) {
    super();
    this.activity = activity;
  }
}
