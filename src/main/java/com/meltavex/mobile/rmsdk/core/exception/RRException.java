package com.meltavex.mobile.rmsdk.core.exception;

/**
 * Error of an SDK call: a numeric code (the server's error_code, or one of the local codes below)
 * with its message. Unchecked, so callers catch it only where they handle it.
 */
public class RRException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/** no code known */
	public static final int ERROR_UNKNOWN = 0;
	/** no network, or the server could not be reached or read */
	public static final int ERROR_NETWORK = -1000;
	/** the reply was not the JSON the request expects */
	public static final int ERROR_PARSE = -1001;
	/** a required parameter has no value */
	public static final int ERROR_PARAM = -1002;

	private final int errorCode;
	private final String orgResponse;

	public RRException(int errorCode, String message, String orgResponse) {
		super(message);
		this.errorCode = errorCode;
		this.orgResponse = orgResponse;
	}

	public RRException(String message) {
		this(ERROR_UNKNOWN, message, null);
	}

	public int getErrorCode() {
		return errorCode;
	}

	/** the server's reply text, when there was one */
	public String getOrgResponse() {
		return orgResponse;
	}

	@Override
	public String toString() {
		return "RRException [" + errorCode + "] " + getMessage();
	}
}
