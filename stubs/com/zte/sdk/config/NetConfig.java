// Stand-in for the Wo reading SDK's network settings (com.zte.sdk.config.NetConfig): base URL from SdkConfig, no proxy.
package com.zte.sdk.config;

public final class NetConfig {

	public static boolean useProxy = false;
	public static String proxyHost = "";
	public static int proxyPort = 80;

	public static String getBaseUrl() {
		return SdkConfig.serverUrl.endsWith("/") ? SdkConfig.serverUrl : SdkConfig.serverUrl + "/";
	}
}
