package com.sylera.sdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * VideoUploader under the short names the app calls: a(...) starts an upload, a() cancels it.
 */
public class e extends VideoUploader {
	public void a(Context context, String filePath, JSONObject params, g listener) {
		startUpload(context, filePath, params, listener);
	}

	public void a() {
		cancel();
	}
}
