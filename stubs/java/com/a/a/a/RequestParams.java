package com.a.a.a;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Library adapter: the obfuscated name under which the app calls android-async-http 1.4.4's
 * {@link com.loopj.android.http.RequestParams}; {@code a(key, value)} is {@code put}.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

	public void a(String key, String value) {
		put(key, value);
	}

	public void a(String key, Object value) {
		put(key, value);
	}

	public void a(String key, File file) throws FileNotFoundException {
		put(key, file);
	}
}
