/*
 * Reads status and message, then data.total as a count that stays 0 when data is absent; parseBase
 * calls parse, which uses super.parseBase so that it does not call back into itself.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;

import org.json.JSONObject;

public final class CountResponse extends BaseResponse implements ApiResponse,
		JsonParser {

	private int total;

	@Override
	public CountResponse parse(JSONObject toParse) {
		super.parseBase(toParse);

		JSONObject data = toParse.optJSONObject("data");
		if (data != null) {
			total = data.optInt("total");
		}

		return this;
	}

	@Override
	public BaseResponse parseBase(JSONObject obj) {
		return parse(obj);
	}

	public int getTotal() {
		return total;
	}

}
