/*
 * Reads a single count out of a server reply. The base fields are parsed first, then amountCount
 * is taken from the "data" object, but only when the status is zero. Both parse entry points run
 * the same code and return this same instance.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;

import org.json.JSONObject;

public final class AmountResponse extends BaseResponse implements ApiResponse,
		JsonParser {
	
	private int amountCount;

	@Override
	public final ApiResponse parse(JSONObject json) {		
		return parseAmount(json);
	}

	@Override
	public final BaseResponse parseBase(JSONObject json) {
		return parseAmount(json);
	}
	
	private AmountResponse parseAmount(JSONObject json){
		super.parseBase(json);
		// A nonzero status skips the data block, so amountCount keeps its earlier value, which is
		// 0 on a new instance.
		if (getStatus() == 0) {
			
			if (json.has("data") && !json.isNull("data")) {
				 JSONObject dataJson = json.optJSONObject("data");
				 if(dataJson != null && dataJson.has("amountCount")){
					 // optInt gives 0 for a value that is not a number, so a non-numeric count
					 // reads as 0.
					 this.amountCount = dataJson.optInt("amountCount");
				 }
			}
		}
		return this;
	}

	public final int getAmountCount() {
		return amountCount;
	}

}
