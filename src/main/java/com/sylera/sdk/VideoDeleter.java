package com.sylera.sdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * Removes an uploaded video from the video server; deleteVideo(...) returns the server's reply (null when
 * there is none that parses).
 */
public final class VideoDeleter {
	public static JSONObject deleteVideo(Context context, String videoId) {
		return ApiClient.fetchJson(context, ApiRequestBuilder.buildDeleteUrl(context, videoId), "deleteVideo");
	}
}
