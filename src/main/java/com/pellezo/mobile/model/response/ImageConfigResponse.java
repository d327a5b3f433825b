/*
 * Reads status and message, then on status 0 also reads the top-level domain and the normal,
 * middle and small values; parseBase calls parse.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;

import org.json.JSONObject;

public final class ImageConfigResponse extends BaseResponse implements
		ApiResponse, JsonParser {
	private String domain;

	private String normal;

	private String middle;

	private String small;

	@Override
	public ImageConfigResponse parse(JSONObject toParse) {
		super.parseBase(toParse);

		// On a nonzero status all four strings stay null; only domain and small have getters.
		if (getStatus() == 0 && toParse != null) {
			domain = toParse.optString("domain");
			normal = toParse.optString("normal");
			middle = toParse.optString("middle");
			small = toParse.optString("small");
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
	 * @return the small
	 */
	public String getSmall() {
		return small;
	}

}
