/*
 * Carries one progress value to DownloadManageActivity and, when run, sets both the progress bar
 * and its percent label, so 75 shows as "75%".
 */
package com.tortemex.openbook.activity;

final class ProgressUpdateRunnable implements Runnable
{
  final DownloadManageActivity activity;
  private final int progress;

  ProgressUpdateRunnable(DownloadManageActivity downloadManageActivity, int progress)
  {
    this.activity = downloadManageActivity;
    this.progress = progress;
  }

  public final void run()
  {
    this.activity.progressBar.setProgress(this.progress);
    this.activity.progressText.setText(new StringBuilder(String.valueOf(this.progress)).append("%").toString());
  }
}
