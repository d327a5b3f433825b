package com.meltavex.mobile.rmsdk.core;

import com.meltavex.mobile.rmsdk.core.exception.RRException;

/**
 * Error thrown by an SDK API request (RMConnectCenter.request); an RRException, so callers that
 * catch RRException see it too.
 */
public class RMException extends RRException {
	private static final long serialVersionUID = 1L;

	public RMException(int errorCode, String message, String orgResponse) {
		super(errorCode, message, orgResponse);
	}
}
