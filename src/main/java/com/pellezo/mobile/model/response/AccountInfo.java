/*
 * Holds an account's amount, level, level name, money and used values, read from one JSON object.
 * parse delegates to parseJson, and AccountResponse also calls parseJson directly on its "data"
 * object.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;

import org.json.JSONObject;

public final class AccountInfo implements ApiResponse, JsonParser {
	
	private String amount;//数量
	private String level;//账号等级
	private String name;//账号等级名称
	private String money;//金额
	private String used;//已使用数量
	
	@Override
	public final ApiResponse parse(JSONObject json) {
		return parseJson(json);
	}
	
	public final String getName() {
		return name;
	}
	
	public final String getUsed() {
		return used;
	}

	public final String getLevel() {
		return level;
	}

	public final void setLevel(String level) {
		this.level = level;
	}

	public final String getMoney() {
		return money;
	}

	public final void setMoney(String money) {
		this.money = money;
	}

	public final String getAmount() {
		return amount;
	}

	public final void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * A null argument leaves all fields null and still returns this instance.
	 */
	public final AccountInfo parseJson(JSONObject json) {
		if(json != null)
		{
			// String.valueOf(opt(...)) turns a number into its decimal text and a missing key into
			// the literal text "null". name uses optString, which gives "" for a missing key.
			amount = String.valueOf(json.opt("amount"));
			level = String.valueOf(json.opt("level"));
			name = json.optString("name");
			money = String.valueOf(json.opt("money"));
			used = String.valueOf(json.opt("used"));
		}
		
		return this;
	}
}
