package com.a.a.a;

import org.apache.http.Header;

/**
 * Library adapter: android-async-http's BinaryHttpResponseHandler over the adapter
 * {@link AsyncHttpResponseHandler} (which holds pending handlers), without 1.4.4's check of the
 * content type: every successful body goes to {@code onSuccess(int, byte[])}.
 */
public class BinaryHttpResponseHandler extends AsyncHttpResponseHandler {

	public void onSuccess(int statusCode, byte[] data) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		onSuccess(statusCode, data);
	}
}
