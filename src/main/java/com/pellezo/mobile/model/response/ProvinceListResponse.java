/*
 * Flattens a province list into a single list of AreaInfo: each province is added with parent name
 * -1, followed by its cities, each with the province as its parent. parseBase calls parse, which
 * reads status and message through super first.
 */
package com.pellezo.mobile.model.response;

import com.pellezo.mobile.api.ApiResponse;
import com.pellezo.mobile.api.JsonParser;
import com.pellezo.mobile.model.entity.AreaInfo;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProvinceListResponse extends BaseResponse implements
		ApiResponse, JsonParser {
	private ArrayList<AreaInfo> provinces;

	@Override
	public ProvinceListResponse parse(JSONObject toParse) {
		super.parseBase(toParse);
		try {
			// The list is created before any reading, so getProvinces returns a list after parse
			// even when data is missing or an exception stops the loop.
			provinces = new ArrayList<AreaInfo>();
			JSONArray data = toParse.optJSONArray("data");
			if (data != null) {
				for (int i = 0; i < data.length(); i++) {
					JSONObject proviceInfo = data.optJSONObject(i);

					if (proviceInfo != null) {
						String province = proviceInfo.optString("province");
						// A province with an empty name gets no entry of its own, but its cities
						// are still added, with an empty parent name.
						if (!TextUtils.isEmpty(province)) {

							AreaInfo info = new AreaInfo();
							info.setAreaName(province);
							info.setParentName("-1");

							provinces.add(info);
						}

						JSONArray city = proviceInfo.optJSONArray("city");

						if (city != null) {
							for (int m = 0; m < city.length(); m++) {
								// Example: {province: P, city: [A, B]} yields P with parent -1,
								// then A and B with parent P.
								String cityName = city.optString(m);
								AreaInfo cityInfo = new AreaInfo();
								cityInfo.setAreaName(cityName);
								cityInfo.setParentName(province);
								provinces.add(cityInfo);
							}
						}
					}
				}
			}
		} catch (Exception e) {

		}
		return this;
	}

	@Override
	public BaseResponse parseBase(JSONObject obj) {
		return parse(obj);
	}

	/**
	 * 
	 * @return the province
	 */
	public ArrayList<AreaInfo> getProvinces() {
		return provinces;
	}
}
