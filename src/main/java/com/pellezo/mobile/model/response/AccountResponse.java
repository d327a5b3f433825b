/*
 * Wraps one AccountInfo. Both entry points read status and message themselves rather than through
 * the base class. They build the AccountInfo only when "data" is a JSON object; otherwise
 * getAccountInfo returns null.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;

import org.json.JSONObject;

public final class AccountResponse extends BaseResponse implements ApiResponse, JsonParser {

	private AccountInfo accountInfo;
	
	@Override
	public final ApiResponse parse(JSONObject json) {
		return parseJson(json);
	}
	
	@Override
	public final BaseResponse parseResponse(JSONObject json) {
		return parseJson(json);
	}
	
	public final AccountInfo getAccountInfo() {
		return accountInfo;
	}
	
	private AccountResponse parseJson(JSONObject json) {
		if(json != null)
		{
			setMessage(json.optString("message"));
			setStatus(json.optInt("status"));
			Object obj = json.opt("data");
			// The instanceof test already rules out null, so a "data" that is an array, a string
			// or absent leaves accountInfo unset.
			if(obj != null && obj instanceof JSONObject)
			{
				JSONObject jo = (JSONObject) obj;
				AccountInfo info = new AccountInfo();
				info.parseJson(jo);
				accountInfo = info;
			}
		}
		return this;
	}
}
