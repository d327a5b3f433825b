package com.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Library adapter: android-async-http's JsonHttpResponseHandler under the obfuscated member names
 * the app overrides: {@code a()} start, {@code b()} finish, {@code a(int, int)} progress,
 * {@code a(int, JSONObject)} success, {@code a(Throwable, JSONObject)} failure with a JSON body and
 * {@code a(Throwable, String)} other failures. The body is parsed as in the library.
 */
public class JsonHttpResponseHandler extends AsyncHttpResponseHandler {

	public void a(int bytesWritten, int totalSize) {
	}

	public void a(int statusCode, JSONObject response) {
	}

	public void a(Throwable error, JSONObject response) {
	}

	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		a(bytesWritten, totalSize);
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		Object parsed;
		try {
			parsed = parse(content);
		} catch (JSONException e) {
			a(e, content);
			return;
		}
		if (parsed instanceof JSONObject) {
			a(statusCode, (JSONObject) parsed);
		} else {
			a(new JSONException("Unexpected response type"), content);
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		Object parsed = null;
		try {
			parsed = parse(content);
		} catch (JSONException e) {
			// not JSON: reported as text below
		}
		if (parsed instanceof JSONObject) {
			a(error, (JSONObject) parsed);
		} else {
			a(error, content);
		}
	}

	private static Object parse(String content) throws JSONException {
		if (content == null) {
			return null;
		}
		content = content.trim();
		if (content.length() == 0) {
			return null;
		}
		return new JSONTokener(content).nextValue();
	}
}
