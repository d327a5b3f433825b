package com.a.a.a;

/**
 * Library adapter: android-async-http's AsyncHttpResponseHandler under the obfuscated member
 * names the app overrides: {@code a()} start, {@code b()} finish, {@code a(int, String)} success,
 * {@code a(Throwable, String)} failure.
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	public void a() {
	}

	public void b() {
	}

	public void a(int statusCode, String content) {
	}

	public void a(Throwable error, String content) {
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
	public void onSuccess(int statusCode, String content) {
		a(statusCode, content);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		a(error, content);
	}
}
