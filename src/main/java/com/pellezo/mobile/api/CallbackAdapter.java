/*
 * Adapts a plain ResultHandler, one based on neither JsonResultHandler nor AbstractHandler, to the
 * HTTP client's callbacks, forwarding start, finish and failure with the raw content.
 */
package com.pellezo.mobile.api;

import com.a.a.a.AsyncHttpResponseHandler;

public final class CallbackAdapter extends AsyncHttpResponseHandler {
	
	private ResultHandler handler;

	public CallbackAdapter(ResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onSuccess(int statusCode, String content) {
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		handler.onFailure(error, content);
	}

	@Override
	public final void onStart() {
		handler.onStart();
	}

	@Override
	public final void onFinish() {
		handler.onFinish();
	}

}
