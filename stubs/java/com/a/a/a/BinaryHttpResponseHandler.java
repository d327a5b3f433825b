package com.a.a.a;

import org.apache.http.Header;

/**
 * Library adapter: android-async-http's BinaryHttpResponseHandler under the obfuscated member
 * names the app overrides: {@code a()} start, {@code b()} finish, {@code a(int, byte[])} success.
 */
public class BinaryHttpResponseHandler extends AsyncHttpResponseHandler {

	public void a(int statusCode, byte[] data) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		a(statusCode, data);
	}
}
