/*
 * Cancel-button handler that sets the cancelled flag on the service's download at the activity's
 * downloadIndex; downloadService must still be connected when clicked.
 */
package com.tortemex.openbook.activity;

import android.view.View;

final class ServiceClickListener
  implements View.OnClickListener
{
  final DownloadServiceConnection connection;

  ServiceClickListener(DownloadServiceConnection connection)
  {
    this.connection = connection;
  }

  public final void onClick(View view)
  {
    this.connection.activity.downloadService.getThreads().get(this.connection.activity.downloadIndex).cancelled = true;
  }
}
