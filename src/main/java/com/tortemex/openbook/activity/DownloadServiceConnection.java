/*
 * Connects DownloadManageActivity to the bound download service. On connection it stores the
 * service, registers the activity as listener for the download at downloadIndex, and fills the
 * views from that download's current state; on disconnection it clears the reference. The cancel
 * button's listener reaches the service back through this connection.
 */
package com.tortemex.openbook.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.view.View;

import com.tortemex.openbook.service.DownloadBinder;

final class DownloadServiceConnection
  implements ServiceConnection
{
  final DownloadManageActivity activity;

  DownloadServiceConnection(DownloadManageActivity downloadManageActivity)
  {
    this.activity = downloadManageActivity;
  }

  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
    this.activity.downloadService = ((DownloadBinder)binder).getService();
    this.activity.downloadService.addListener(this.activity.downloadIndex, this.activity);
    // The bar is reset to 0 while the text shows the stored progress, so 40 appears as "40%".
    this.activity.progressBar.setProgress(0);
    this.activity.appNameView.setText(this.activity.downloadService.getThreads().get(this.activity.downloadIndex).appName);
    Log.i("***********************", new StringBuilder(String.valueOf(this.activity.downloadIndex)).toString());
    this.activity.progressText.setText(new StringBuilder(String.valueOf(this.activity.downloadService.getThreads().get(this.activity.downloadIndex).progress)).append("%").toString());
    this.activity.statusView.setVisibility(View.GONE);
    this.activity.cancelButton.setOnClickListener(new ServiceClickListener(this));
  }

  public final void onServiceDisconnected(ComponentName name)
  {
    this.activity.downloadService = null;
  }
}
