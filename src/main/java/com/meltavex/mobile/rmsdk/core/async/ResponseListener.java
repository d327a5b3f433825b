package com.meltavex.mobile.rmsdk.core.async;

import com.meltavex.mobile.rmsdk.core.RMError;
import com.meltavex.mobile.rmsdk.core.exception.RRException;

/**
 * Result of an asynchronous request, called on the request's worker thread. Implementors write
 * onComplete and onRRException; RMConnectCenter reports through onResponse and onError.
 */
public interface ResponseListener<T> {
	void onComplete(T response);

	void onRRException(RRException e);

	default void onResponse(T response) {
		onComplete(response);
	}

	default void onError(RMError error) {
		onRRException(new RRException(error.getErrorCode(), error.getErrorMessage(), null));
	}
}
