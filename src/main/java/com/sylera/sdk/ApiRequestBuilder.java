package com.sylera.sdk;

import android.content.Context;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds the video server's URLs (signed with ApiClient.buildSignedQuery) and request bodies. The
 * server is the system property "api.server" (e.g. http://127.0.0.1:8080) when set.
 */
final class ApiRequestBuilder {
	private static final String DEFAULT_SERVER = "http://api.videohost.example";

	static String server() {
		return System.getProperty("api.server", DEFAULT_SERVER);
	}

	private static String signedUrl(Context context, String path, String... pairs) {
		ArrayList<String> params = new ArrayList<String>();
		for (int i = 0; i < pairs.length; i += 2) {
			params.add(pairs[i] + "=" + URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1]));
		}
		return server() + path + "?" + ApiClient.buildSignedQuery(context, params);
	}

	/** the app's videos, asked for when the SDK starts */
	static String buildActivationUrl(Context context, String appkey) {
		return signedUrl(context, "/sdk/app_video", "app", appkey);
	}

	/** where to send a file: the reply names host, save_url, tk, video_type and user_hex */
	static String buildCheckUrl(Context context, String remoteFileName, String md5, String userHex,
			String fileLength) {
		return signedUrl(context, "/upload/check", "file_name", remoteFileName, "md5", md5, "user_hex", userHex,
				"file_length", fileLength);
	}

	/** reports a failed call to url, with the report built by buildExceptionJson */
	static String buildLogUrl(Context context, String url, JSONObject json) {
		return signedUrl(context, "/sdk/log", "host", url, "msg", json.toString());
	}

	static String buildDeleteUrl(Context context, String videoId) {
		return signedUrl(context, "/video/delete", "vid", videoId);
	}

	/**
	 * The form that saves an uploaded file as a video: what saveFileInfo and saveUploadParams kept
	 * for the path, plus the app key.
	 */
	static Map<String, Object> buildSaveParams(Context context, String fileName) {
		String remoteFileName = ApiClient.getPreference(ApiClient.md5Hex(fileName), context, "remoteFileName");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("file_name", remoteFileName);
		for (String key : new String[] { "md5", "ext_name", "videoName", "src_filesize", "sid", "title", "tag",
				"desc", "category" }) {
			params.put(key, ApiClient.getPreference(ApiClient.md5Hex(fileName), context, key));
		}
		for (String key : new String[] { "tk", "video_type", "user_hex", "trans_type" }) {
			params.put(key, ApiClient.getPreference(remoteFileName, context, key));
		}
		params.put("appkey", ApiClient.getPreference("appInfo", context, "appkey"));
		return params;
	}

	/** a failure report: the error, the time and the request's parameters when there were any */
	static JSONObject buildExceptionJson(String error, Map<String, Object> params) {
		JSONObject json = new JSONObject();
		try {
			json.put("error", error);
			json.put("time", System.currentTimeMillis());
			if (params != null) {
				json.put("params", new JSONObject(params));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
