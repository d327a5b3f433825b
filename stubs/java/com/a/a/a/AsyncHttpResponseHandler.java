package com.a.a.a;

import android.os.Message;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Library adapter: android-async-http's AsyncHttpResponseHandler as the app's version of the
 * library had it. The app keeps no reference to its handlers, and 1.4.4's
 * responder holds them weakly, so a handler is held here from its first message until its finish
 * message is handled (else a garbage collection in between loses the answer).
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	private static final Set<AsyncHttpResponseHandler> PENDING = Collections.synchronizedSet(new HashSet<AsyncHttpResponseHandler>());

	@Override
	protected void sendMessage(Message message) {
		PENDING.add(this);
		super.sendMessage(message);
	}

	@Override
	protected void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == FINISH_MESSAGE) {
			PENDING.remove(this);
		}
	}
}
