/*
 * Lets an AbstractHandler follow a binary request: ApiClient picks this adapter for such handlers,
 * and only start and finish are forwarded to it.
 */
package com.pellezo.mobile.api;

import com.a.a.a.BinaryHttpResponseHandler;

public final class ByteCallbackAdapter extends BinaryHttpResponseHandler {
	
	private AbstractHandler handler;

	public ByteCallbackAdapter(AbstractHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onSuccess(int statusCode, byte[] part) {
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
