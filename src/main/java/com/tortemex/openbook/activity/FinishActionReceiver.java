/*
 * Receiver tied to a DetailActivity that asks it to close when an "action.finish" intent arrives;
 * other actions are ignored.
 */
package com.tortemex.openbook.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishActionReceiver extends BroadcastReceiver
{
  final DetailActivity activity;

  private FinishActionReceiver(DetailActivity detailActivity)
  {
    this.activity = detailActivity;
  }

  /**
   * The byte parameter is unused; it only selects this constructor.
   */
  FinishActionReceiver(DetailActivity detailActivity, byte b)
  {
    this(detailActivity);
  }

  public final void onReceive(Context context, Intent intent)
  {
    if (intent.getAction().equals("action.finish"))
      this.activity.onCloseRequested();
  }
}
