// Stand-in for the Wo reading SDK's settings (com.zte.sdk.config.SdkConfig): the server the app sets.
package com.zte.sdk.config;

public final class SdkConfig {

	public static String serverUrl = "http://iread.wo.com.cn";
}
