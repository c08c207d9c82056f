package com.tortemex.openbook.activity;

import android.view.View;

import com.tortemex.openbook.service.DownloadThread;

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
    ((DownloadThread)this.connection.activity.downloadService.getThreads().get(this.connection.activity.downloadIndex)).cancelled = true;
  }
}
