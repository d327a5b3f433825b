package com.a.a.a;

/**
 * Library adapter: android-async-http's BinaryHttpResponseHandler under the obfuscated member
 * names the app overrides: {@code a()} start, {@code b()} finish, {@code a(int, byte[])} success.
 */
public class BinaryHttpResponseHandler extends com.loopj.android.http.BinaryHttpResponseHandler {

	public void a() {
	}

	public void b() {
	}

	public void a(int statusCode, byte[] data) {
	}

	@Override
	public void onStart() {
		a();
	}

	@Override
	public void onFinish() {
		b();
	}

	@Override
	public void onSuccess(int statusCode, byte[] data) {
		a(statusCode, data);
	}
}
