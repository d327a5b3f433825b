/*
 * Reads status and message, then forceUpdate, version and url as strings from data; parseBase
 * calls parse.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;

import org.json.JSONObject;

public final class UpdateResponse extends BaseResponse implements
		ApiResponse, JsonParser {

	private String forceUpdate;
	private String version;

	@Override
	public UpdateResponse parse(JSONObject toParse) {
		super.parseBase(toParse);

		JSONObject data = toParse.optJSONObject("data");
		if (data != null) {
			// forceUpdate is kept as a raw string, so a numeric 1 becomes "1"; version has no
			// getter.
			forceUpdate = data.optString("forceUpdate");
			version = data.optString("version");
			// url is declared further down the class, and field placement has no effect on this
			// assignment.
			url = data.optString("url");
		}
		return this;
	}

	@Override
	public BaseResponse parseBase(JSONObject obj) {
		return parse(obj);
	}

	private String url;

	/**
	 * 
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * 
	 * @return the forceUpdate
	 */
	public String getForceUpdate() {
		return forceUpdate;
	}
}
