package com.meltavex.mobile.rmsdk.core.base;

/**
 * The application's registration (api key, secret, id) and the time the SDK was set up.
 */
public class AppInfo {
	private String apiKey;
	private String appSecret;
	private String appId;
	private long sdkStartTime = System.currentTimeMillis();

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public long getSDKStartTime() {
		return sdkStartTime;
	}

	public void setSDKStartTime(long sdkStartTime) {
		this.sdkStartTime = sdkStartTime;
	}
}
