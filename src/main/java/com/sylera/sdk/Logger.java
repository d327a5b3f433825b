package com.sylera.sdk;

import android.util.Log;

/**
 * The video SDK's debug log (logcat tag "VideoSDK" unless one is given).
 */
final class Logger {
	private static final String TAG = "VideoSDK";

	static void log(String msg) {
		Log.d(TAG, msg);
	}

	static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
