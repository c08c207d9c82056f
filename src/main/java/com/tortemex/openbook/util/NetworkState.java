/*
 * Reports whether the device's default network is up, using the system ConnectivityManager.
 */
package com.tortemex.openbook.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkState {

	private final ConnectivityManager manager;

	public NetworkState(Context context) {
		manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** Whether the active network is connected. */
	public boolean isActiveNetworkConnected() {
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, which counts as not
		// connected.
		return info != null && info.isConnected();
	}
}
