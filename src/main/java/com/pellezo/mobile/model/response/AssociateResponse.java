/*
 * Turns a reply into status, message and an associated flag; parseBase calls parse, which sets
 * status and message itself and does not go through the base reader.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;

import org.json.JSONObject;

public final class AssociateResponse extends BaseResponse implements
		ApiResponse, JsonParser {

	private boolean associated;

	@Override
	public AssociateResponse parse(JSONObject toParse) {
		setStatus(toParse.optInt("status"));
		setMessage(toParse.optString("message"));

		// Any nonzero isassociate counts as associated, so 1 and 2 both give true, and a missing
		// key reads as 0 and gives false.
		associated = toParse.optInt("isassociate") != 0;

		return this;
	}

	@Override
	public BaseResponse parseBase(JSONObject obj) {
		return parse(obj);
	}

	/**
	 * 
	 * @return the associated
	 */
	public boolean isAssociated() {
		return associated;
	}
}
