/*
 * Flattens a two-level industry tree from the "data" array into one list. Each entry's level-one
 * industry is added, followed by its children in order.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.model.entity.Industry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class IndustryListResponse extends BaseResponse implements
		ApiResponse, JsonParser {
	private ArrayList<Industry> industries;

	@Override
	public final ApiResponse parse(JSONObject json) {
		return parseIndustries(json);
	}

	@Override
	public final BaseResponse parseResponse(JSONObject json) {
		return parseIndustries(json);
	}

	public final IndustryListResponse parseIndustries(JSONObject json) {
		super.parseResponse(json);
		try {
			// The list is made before any reading, so it is never null after parsing. Any
			// exception stops the loop and keeps the entries added so far.
			industries = new ArrayList<Industry>();
			JSONArray data = json.optJSONArray("data");
			if (data != null) {
				// For data [{A, children [a1, a2]}, {B}], the list becomes A, a1, a2, B.
				for (int i = 0; i < data.length(); i++) {
					JSONObject jo = data.getJSONObject(i);
					Industry highIndustry = new Industry();
					highIndustry.fillFromJson(jo.optJSONObject("levelOneIndustry"));
					industries.add(highIndustry);
					JSONArray lowIndustries = jo.optJSONArray("children");
					for (int j = 0; lowIndustries != null
							&& j < lowIndustries.length(); j++) {
						Industry industry = new Industry();
						industry.fillFromJson(lowIndustries.getJSONObject(j));
						industries.add(industry);
					}
				}
			}
		} catch (Exception e) { // 忽略异常
		}
		return this;
	}

	public final ArrayList<Industry> getIndustries() {
		return industries;
	}
}
