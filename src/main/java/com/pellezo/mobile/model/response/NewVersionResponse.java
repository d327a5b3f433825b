/*
 * Reads status and message, then newversion and url from data when data is an object; parseBase
 * calls parse.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;

import org.json.JSONObject;

public final class NewVersionResponse extends BaseResponse implements
		ApiResponse, JsonParser {

	private String newVersion;

	private String url;

	@Override
	public NewVersionResponse parse(JSONObject toParse) {
		super.parseBase(toParse);

		// Both fields stay null when data is absent and become empty strings when data lacks those
		// keys; only newVersion has a getter.
		JSONObject data = toParse.optJSONObject("data");
		if (data != null) {
			newVersion = data.optString("newversion");
			url = data.optString("url");
		}
		return this;
	}

	@Override
	public BaseResponse parseBase(JSONObject obj) {
		return parse(obj);
	}

	/**
	 * 
	 * @return the newVersion
	 */
	public String getNewVersion() {
		return newVersion;
	}

}
