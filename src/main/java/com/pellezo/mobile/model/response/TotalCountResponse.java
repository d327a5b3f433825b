/*
 * Reads only the "total" count from the "data" object after the base parse.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;

import org.json.JSONObject;

public final class TotalCountResponse extends BaseResponse implements
		ApiResponse, JsonParser {
	private int total;

	@Override
	public final ApiResponse parse(JSONObject json) {
		return parseTotalCount(json);
	}

	@Override
	public final BaseResponse parseResponse(JSONObject json) {
		return parseTotalCount(json);
	}

	private TotalCountResponse parseTotalCount(JSONObject json) {
		super.parseResponse(json);// 父类解析
		JSONObject _jobj = json.optJSONObject("data");
		if (_jobj != null) {
			// Stays 0 when "data" is missing or has no total.
			total = _jobj.optInt("total");
		}
		return this;
	}

	public final int getTotal() {
		return total;
	}

}
