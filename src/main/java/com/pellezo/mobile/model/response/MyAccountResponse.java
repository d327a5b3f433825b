/*
 * Reads status and message and, when data is a JSON object, builds an AccountInfo from its
 * myMoney, myLevel and myAmount strings; parseBase calls parse.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;

import org.json.JSONObject;

public final class MyAccountResponse extends BaseResponse implements
		ApiResponse, JsonParser {

	private AccountInfo account;

	@Override
	public MyAccountResponse parse(JSONObject toParse) {
		// A null input leaves every field as it was, so a fresh instance keeps status -1 and
		// account null.
		if (toParse != null) {
			setMessage(toParse.optString("message"));
			setStatus(toParse.optInt("status"));

			Object data = toParse.opt("data");
			// instanceof is already false for null, so an array, a string or a missing data value
			// leaves account unset.
			if (data != null && data instanceof JSONObject) {
				JSONObject accountJSON = (JSONObject) data;

				AccountInfo info = new AccountInfo();
				// Missing keys become empty strings through optString.
				info.setMoney(accountJSON.optString("myMoney"));
				info.setLevel(accountJSON.optString("myLevel"));
				info.setAmount(accountJSON.optString("myAmount"));

				account = info;
			}
		}

		return this;
	}

	@Override
	public BaseResponse parseBase(JSONObject obj) {
		return parse(obj);
	}

	/**
	 * 
	 * @return the account
	 */
	public AccountInfo getAccount() {
		return account;
	}

}
