/*
 * Passes the JSON callbacks of one request on to a JsonResultHandler, dropping start, success and
 * failure once the handler reports itself cancelled. Handlers that keep JsonResultHandler's
 * isCancelled always get every callback.
 */
package com.pellezo.mobile.api;

import com.a.a.a.JsonHttpResponseHandler;

import org.json.JSONObject;

public final class JsonCallbackAdapter extends JsonHttpResponseHandler {
	
	private JsonResultHandler handler;

	public JsonCallbackAdapter(JsonResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onStart() {
		if (!handler.isCancelled()) {
			handler.onStart();
		}
	}

	@Override
	public final void onFinish() {
		// Not guarded, so cleanup such as closing JsonHandler's dialog still runs after a cancel.
		handler.onFinish();
	}
	
	@Override
	public final void onProgress(int bytesWritten, int totalSize) {
		if (!handler.isCancelled()) {
		}
	}
	
	@Override
	public final void onSuccess(int statusCode, JSONObject response) {
		if (!handler.isCancelled()) {
			handler.onSuccess(response);
		}
	}

	@Override
	public final void onFailure(Throwable hrError, JSONObject response) {
		if (!handler.isCancelled()) {
			handler.onFailure(hrError, response);
		}
	}

	@Override
	public final void onFailure(Throwable error, String errorResponse) {
		if (!handler.isCancelled()) {
			handler.onFailure(error, errorResponse);
		}
	}

}
