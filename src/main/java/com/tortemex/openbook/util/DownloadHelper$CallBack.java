package com.tortemex.openbook.util;

import android.content.Context;
import android.content.Intent;

/**
 * Implementations are called once per successful download-done broadcast, with the same context
 * and intent.
 */
public interface DownloadHelper$CallBack {
	public void onReceive(Context context, Intent intent);
}
