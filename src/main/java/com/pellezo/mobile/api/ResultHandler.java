/*
 * Lifecycle callbacks every request handler receives: start, finish and failure.
 */
package com.pellezo.mobile.api;

public interface ResultHandler {

	void onStart();
	
	void onFinish();
	
	void onFailure(Throwable hrError, String content);
	
}
