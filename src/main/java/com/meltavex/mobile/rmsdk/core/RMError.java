package com.meltavex.mobile.rmsdk.core;

/**
 * Error handed to a ResponseListener: the code of the failed request and the text to show.
 */
public class RMError {
	private final int errorCode;
	private final String errorMessage;

	public RMError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public String toString() {
		return "RMError [" + errorCode + "] " + errorMessage;
	}
}
