package com.tortemex.openbook.activity;

import android.view.View;

import com.tortemex.openbook.service.DownloadThread;

final class ServiceClickListener
  implements View.OnClickListener
{
  final DownloadServiceConnection parent;

  ServiceClickListener(DownloadServiceConnection connection)
  {
    this.parent = connection;
  }

  public final void onClick(View view)
  {
    ((DownloadThread)this.parent.activity.downloadService.getThreads().get(this.parent.activity.downloadIndex)).cancelled = true;
  }
}
