package com.a.a.a;

import org.json.JSONObject;

/**
 * Library adapter: android-async-http's JsonHttpResponseHandler under the obfuscated member names
 * the app overrides: {@code a()} start, {@code b()} finish, {@code a(int, int)} progress,
 * {@code a(int, JSONObject)} success, {@code a(Throwable, JSONObject)} and
 * {@code a(Throwable, String)} failure.
 */
public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

	public void a() {
	}

	public void b() {
	}

	public void a(int bytesWritten, int totalSize) {
	}

	public void a(int statusCode, JSONObject response) {
	}

	public void a(Throwable error, JSONObject response) {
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
	public void onProgress(int bytesWritten, int totalSize) {
		a(bytesWritten, totalSize);
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		a(statusCode, response);
	}

	@Override
	public void onFailure(Throwable error, JSONObject response) {
		a(error, response);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		a(error, content);
	}
}
