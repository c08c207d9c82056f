/*
 * Reports one apk download's percent, its finished file, or its failure to a listener.
 */
package com.tortemex.openbook.service;

import java.io.File;

public interface DownloadCallback {
	public void onProgress(int progress);
	public void onFinished(File file);
	public void onFailed();
}
