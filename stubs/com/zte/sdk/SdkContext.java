// Stand-in for the Wo reading SDK's context (com.zte.sdk.SdkContext): holds the app id and key given to SdkClient.init.
package com.zte.sdk;

public final class SdkContext {

	private static final SdkContext instance = new SdkContext();
	private String appId;
	private String appKey;

	public static SdkContext getInstance() {
		return instance;
	}

	void setApp(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}
}
