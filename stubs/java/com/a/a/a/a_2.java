package com.a.a.a;

import android.util.Log;

/**
 * Library adapter: the HTTP client's debug log; {@code b(message)} writes a message when logging
 * is switched on with {@link AsyncHttpClient#a(boolean, String)}.
 */
public final class a_2 {

	static boolean enabled;
	static String tag = "AsyncHttpClient";

	public static void b(String message) {
		if (enabled && message != null) {
			Log.d(tag, message);
		}
	}
}
