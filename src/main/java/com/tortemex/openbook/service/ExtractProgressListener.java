/*
 * Forwards each value that EpubUtil's extract callback publishes to
 * DownLoadService.publishProgress unchanged, with no scaling.
 */
package com.tortemex.openbook.service;

import com.tortemex.openbook.util.EpubUtil;

/**
 * Passes the unzip progress on as the download progress.
 */
final class ExtractProgressListener implements EpubUtil.ExtractCallBack {
	final DownLoadService service;

	ExtractProgressListener(DownLoadService service) {
		this.service = service;
	}

	@Override
	public void publish(int progress) {
		service.publishProgress(progress);
	}
}
