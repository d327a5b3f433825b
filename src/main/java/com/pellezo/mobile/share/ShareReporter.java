package com.pellezo.mobile.share;

import com.loopj.android.http.RequestParams;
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
		RequestParams params = new RequestParams();
		params.put("userId", PreferenceUtil.getString("userID", ""));
		params.put("platform", String.valueOf(platform));
		params.put("result", String.valueOf(result));
		params.put("type", String.valueOf(type));
		params.put("id", id);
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
