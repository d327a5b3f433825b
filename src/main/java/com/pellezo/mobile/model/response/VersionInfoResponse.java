/*
 * Reads status and message, then the industry, region and school version strings from data;
 * parseBase calls parse.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;

import org.json.JSONObject;

public final class VersionInfoResponse extends BaseResponse implements
		ApiResponse, JsonParser {
	private String industryVersion;

	private String regionVersion;

	private String schoolVersion;

	@Override
	public VersionInfoResponse parse(JSONObject toParse) {
		super.parseBase(toParse);
		JSONObject data = toParse.optJSONObject("data");
		if (data != null) {
			try {
				// getString throws when industryVersion is missing, and because it runs first the
				// other two are then not read and all three stay null; the catch only prints the
				// trace.
				industryVersion = data.getString("industryVersion");
				regionVersion = data.optString("regionVersion");
				schoolVersion = data.optString("schoolVersion");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	@Override
	public BaseResponse parseBase(JSONObject obj) {
		return parse(obj);
	}

	public String getIndustryVersion() {
		return industryVersion;
	}

	public String getRegionVersion() {
		return regionVersion;
	}

}
