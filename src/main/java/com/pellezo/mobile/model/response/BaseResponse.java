package com.pellezo.mobile.model.response;

import java.io.Serializable;

import org.json.JSONObject;

import com.pellezo.mobile.api.ApiResponse;

/**
 * Every response starts here; subclasses treat status 0 as success.
 */
public class BaseResponse implements Serializable, ApiResponse {

	/**
	 * Stays -1 until parsed, so an unparsed response is distinct from success 0.
	 */
	private int status = -1;

	private String message;

	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Reads status and message through parseBase, so subclasses that read their data in parseBase
	 * are reached too; others override this one and reach it through super.
	 */
	public BaseResponse parseResponse(JSONObject obj) {
		return parseBase(obj);
	}

	public BaseResponse parseBase(JSONObject obj) {
		// obj must not be null. A missing status gives 0, which subclasses read as success.
		status = obj.optInt("status");
		message = obj.optString("message");
		return this;
	}

}
