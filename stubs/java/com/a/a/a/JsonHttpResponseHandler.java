package com.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Library adapter: android-async-http's JsonHttpResponseHandler as the app's version of the
 * library had it, over the adapter {@link AsyncHttpResponseHandler} (which holds pending handlers):
 * the body is parsed on the handler's thread and handed to {@code onSuccess(int, JSONObject)},
 * {@code onFailure(Throwable, JSONObject)} (failure with a JSON body) or
 * {@code onFailure(Throwable, String)} (other failures). The body is parsed as in the library.
 */
public class JsonHttpResponseHandler extends AsyncHttpResponseHandler {

	public void onSuccess(int statusCode, JSONObject response) {
	}

	public void onFailure(Throwable error, JSONObject response) {
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		Object parsed;
		try {
			parsed = parse(content);
		} catch (JSONException e) {
			onFailure(e, content);
			return;
		}
		if (parsed instanceof JSONObject) {
			onSuccess(statusCode, (JSONObject) parsed);
		} else {
			onFailure(new JSONException("Unexpected response type"), content);
		}
	}

	@Override
	public void onFailure(int statusCode, Throwable error, String content) {
		Object parsed = null;
		try {
			parsed = parse(content);
		} catch (JSONException e) {
			// not JSON: reported as text below
		}
		if (parsed instanceof JSONObject) {
			onFailure(error, (JSONObject) parsed);
		} else {
			onFailure(error, content);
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
