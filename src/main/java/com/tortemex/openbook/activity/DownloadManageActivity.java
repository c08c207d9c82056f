/*
 * Shows one app download held by DownLoadAppService, chosen by the index extra, which defaults to
 * 0. The connection object handles binding. Progress reports are handed to the UI thread through
 * ProgressUpdateRunnable, while finish and failure replace the cancel button with a status text.
 */
package com.tortemex.openbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.service.DownLoadAppService;
import com.tortemex.openbook.service.DownloadCallback;

import java.io.File;

/**
 * Progress of one app download (extra "index"), opened from its notification; it can cancel it.
 */
public class DownloadManageActivity extends IfengOpenBaseActivity implements DownloadCallback {
	DownLoadAppService downloadService;
	int downloadIndex;
	ProgressBar progressBar;
	TextView appNameView, progressText;
	View statusView, cancelButton;
	private DownloadServiceConnection connection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_download_list);
		downloadIndex = getIntent().getIntExtra("index", 0);
		appNameView = (TextView) findViewById(R.id.download_name);
		progressBar = (ProgressBar) findViewById(R.id.down_progress);
		progressText = (TextView) findViewById(R.id.rate);
		statusView = findViewById(R.id.hint);
		cancelButton = findViewById(R.id.cancel);
		connection = new DownloadServiceConnection(this);
		// only a running service: its threads hold the download to show
		bindService(new Intent(this, DownLoadAppService.class), connection, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches this activity by passing -1 and null before unbinding, so the service stops
		// reporting to a destroyed screen; the call is skipped while downloadService is null.
		if (downloadService != null)
			downloadService.addListener(-1, null);
		unbindService(connection);
	}

	@Override
	public void onProgress(int progress) {
		// runOnUiThread runs the update at once when already on the UI thread and posts it from
		// any other thread.
		runOnUiThread(new ProgressUpdateRunnable(this, progress));
	}

	@Override
	public void onFinished(File file) {
		showStatus("下载完成");
	}

	@Override
	public void onFailed() {
		showStatus("下载失败");
	}

	private void showStatus(String text) {
		((TextView) statusView).setText(text);
		statusView.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.GONE);
	}
}
