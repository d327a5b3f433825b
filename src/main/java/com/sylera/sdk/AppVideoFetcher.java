/*
 * Stores appkey and secret under "appInfo", where signed queries later read them. It caches the
 * client info, then blocks while fetching the activation URL as JSON.
 */
package com.sylera.sdk;

import android.content.Context;

import org.json.JSONObject;

final public class AppVideoFetcher {
	public static JSONObject fetchAppVideo(Context context, String appkey,
			String secret) {
		ApiClient.savePreference("appInfo", context, "appkey", appkey);
		ApiClient.savePreference("appInfo", context, "secret", secret);
		ApiClient.savePreference("clientInfo", context, "clientInfo",
				ApiClient.buildClientInfo(context).toString());
		String url = ApiRequestBuilder.buildActivationUrl(context, appkey);
		Logger.log("app video " + url);
		return ApiClient.fetchJson(context, url, "getAPPVideo");
	}
}
