/*
 * Reads status and message, then amountCount and the isNeedExpend flag from data; parseBase calls
 * parse.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;

import org.json.JSONObject;

public final class LetterCheckResponse extends BaseResponse implements ApiResponse,
		JsonParser {
	
	private int amountCount;
	
	private boolean needExpend;
	
	@Override
	public LetterCheckResponse parse(JSONObject toParse) {
		super.parseBase(toParse);
		// has together with isNull rejects both a missing key and an explicit JSON null, and the
		// inner null check also catches a data value that is not an object.
		if(toParse.has("data") && !toParse.isNull("data")){
			JSONObject dataJSON = toParse.optJSONObject("data");
			if(dataJSON != null){
				amountCount = dataJSON.optInt("amountCount");
				// optBoolean also accepts the strings "true" and "false" and gives false when the
				// key is absent.
				needExpend = dataJSON.optBoolean("isNeedExpend");
			}
		}
		return this;
	}

	@Override
	public BaseResponse parseBase(JSONObject obj) {
		return parse(obj);
	}
	
	/**
	 * @return the needExpend
	 */
	public boolean isNeedExpend() {
		return needExpend;
	}

	/**
	 * @return the amountCount
	 */
	public int getAmountCount() {
		return amountCount;
	}
}
