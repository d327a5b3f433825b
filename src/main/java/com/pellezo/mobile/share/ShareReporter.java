package com.pellezo.mobile.share;

import com.a.a.a.s;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.api.JsonResultHandler;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.PreferenceUtil;

import org.json.JSONObject;

/**
 * Reports each share to the statistics server: the platform (1 chat, 2 Weibo, 3 WeChat friend,
 * 4 WeChat timeline, 5 Renren, 6 email, 7 forward), whether it succeeded (1) or failed (0), the
 * content type (0 image and text, 1 news) and the shared feed or news id.
 */
public final class ShareReporter {

	static final String URL = "http://api.service.example/statistics/share";

	private ShareReporter() {
	}

	public static void reportShare(int platform, int result, int type, String id) {
		s params = new s();
		params.a("userId", PreferenceUtil.getString("userID", ""));
		params.a("platform", String.valueOf(platform));
		params.a("result", String.valueOf(result));
		params.a("type", String.valueOf(type));
		params.a("id", id);
		ApiClient.postAsync(URL, params, new JsonResultHandler() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(JSONObject response) {
			}

			@Override
			public void onFailure(Throwable error, JSONObject response) {
				Logger.debug("ShareReporter", "report fail: " + error);
			}
		});
	}

	public static void report(int platform, int result, int type, String id) {
		reportShare(platform, result, type, id);
	}
}
