/*
 * Reads follower numbers from the top level of the reply, not from a "data" object, after the
 * inherited base fields; both parse entry points share this routine and return this instance.
 */
package com.pellezo.mobile.model.response;

import org.json.JSONObject;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;

public final class FollowStats extends BaseResponse implements ApiResponse,
JsonParser {

	private int followCount;
	private int fansCount;
	
	
	
	public int getFansCount() {
		return fansCount;
	}


	@Override
	public ApiResponse parse(JSONObject jsonObject) {
		return parseData(jsonObject);
	}

	private FollowStats parseData(JSONObject jsonObject) {
		super.parseResponse(jsonObject);
		// A missing fanscount gives -1, so callers can tell it apart from a real zero.
		fansCount = jsonObject.optInt("fanscount", -1);
		followCount = jsonObject.optInt("followcount");		
		return this;
	}

	@Override
	public BaseResponse parseResponse(JSONObject jsonObject) {
		return parseData(jsonObject);
	}
}
