/*
 * Reads status and message and, when data is a JSON object, also reads a total and a list of
 * BaseUser records built from data.list; parseBase calls parse.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.model.entity.BaseUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UseRecordListResponse extends BaseResponse implements
		ApiResponse, JsonParser {
	private int total;

	private List<BaseUser> list;

	@Override
	public UseRecordListResponse parse(JSONObject toParse) {
		// A null input returns this with no fields changed.
		if (toParse != null) {
			setStatus(toParse.optInt("status"));
			setMessage(toParse.optString("message"));

			Object data = toParse.opt("data");
			if (data != null && data instanceof JSONObject) {
				JSONObject dataJSON = (JSONObject) data;

				// total is read on its own and is not checked against the length of the list.
				total = dataJSON.optInt("total");
				JSONArray usersJSON = dataJSON.optJSONArray("list");

				// list is created only when data.list has at least one entry, so getList returns
				// null, not an empty list, when the list is missing or empty.
				if (usersJSON != null && usersJSON.length() > 0) {
					list = new ArrayList<BaseUser>();
					for (int i = 0; i < usersJSON.length(); i++) {
						JSONObject userJSON = usersJSON.optJSONObject(i);
						// Entries that are not objects are skipped, so list can be shorter than
						// data.list.
						if (userJSON != null) {
							BaseUser user = new BaseUser();
							// time is stored as sourceType and isVip as favorite; other fields
							// keep their names, and missing keys become empty strings or false.
							user.setSourceType(userJSON.optString("time"));
							user.setReceiverId(userJSON.optString("receiver"));
							user.setDisplayName(userJSON.optString("name"));
							user.setCompany(userJSON.optString("company"));
							user.setTitle(userJSON.optString("title"));
							user.setFavorite(userJSON.optBoolean("isVip"));
							list.add(user);
						}
					}
					this.list = list;
				}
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
	 * @return the total
	 */
	public int getTotal() {
		return total;
	}

	/**
	 * 
	 * @return the list
	 */
	public List<BaseUser> getList() {
		return list;
	}

}
