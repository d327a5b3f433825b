/*
 * Reads status and message, and only when status is 0 also copies the top-level domain and path;
 * parseBase calls parse.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;

import org.json.JSONObject;

public final class CookieResponse extends BaseResponse implements ApiResponse,
		JsonParser {

	private String domain;

	private String path;

	@Override
	public CookieResponse parse(JSONObject toParse) {
		super.parseBase(toParse);
		// On any nonzero status domain and path stay null, so a failed reply yields no cookie
		// location.
		if (getStatus() == 0) {
			domain = toParse.optString("domain");
			path = toParse.optString("path");
		}
		return this;
	}

	@Override
	public BaseResponse parseBase(JSONObject obj) {
		return parse(obj);
	}

	/**
	 * 
	 * @return the domain
	 */
	public String getDomain() {
		return domain;
	}

	/**
	 * 
	 * @return the path
	 */
	public String getPath() {
		return path;
	}
}
