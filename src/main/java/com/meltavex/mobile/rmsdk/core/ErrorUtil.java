package com.meltavex.mobile.rmsdk.core;

import com.meltavex.mobile.rmsdk.core.errorhandler.ErrorHandler;

/**
 * Turns a request's exception into the error object given to listeners.
 */
public class ErrorUtil {
	/**
	 * The message is the handler's text for the code when it has one, else the exception's.
	 */
	public static RMError handleError(RMException e, ErrorHandler handler) {
		String message = handler != null ? handler.getErrorStringByCode(e.getErrorCode()) : null;
		return new RMError(e.getErrorCode(), message != null ? message : e.getMessage());
	}
}
