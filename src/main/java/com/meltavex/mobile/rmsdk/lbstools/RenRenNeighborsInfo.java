/*
 * Lists neighbouring GSM cells under one timestamp. It renders them as JSON with a
 * "cell_tower_list" array, or as an "&cls=" string of "g|…|" entries joined by "+".
 */
package com.meltavex.mobile.rmsdk.lbstools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RenRenNeighborsInfo extends RenRenStationInfo {
	public static final String NEIGHBOR_STRING_PARAM = "&cls=";
	public static final String NEIGHBOR_JSON_PARAM = "cell_tower_neighbors_info";
	public ArrayList<Neighbor> neiborList;
	public String time;
	public static final String TYPE = "g";

	@Override
	public String getJSONKey() {
		return NEIGHBOR_JSON_PARAM;
	}

	@Override
	public String getStringKey() {
		return NEIGHBOR_STRING_PARAM;
	}

	public class Neighbor {
		public String cellId;
		public String locationAreaCode;
		public String homeMobileNetworkCode;
		public String homeMobileCountryCode;
		public String signalStrength;
	}

	@Override
	public boolean equals(RenRenStationInfo obj) {
		// Every comparison returns true, whatever the argument.
		return true;
	}

	@Override
	public JSONObject toJsonObject() {
		if (neiborList == null || neiborList.size() == 0) {
			// A null or empty list gives null rather than an object with an empty array.
			return null;
		} else {
			JSONObject json = new JSONObject();
			try {
				json.put("time", time);
				JSONArray array = new JSONArray();
				for (Neighbor neiber : neiborList) {
					JSONObject base = new JSONObject();
					base.put("cell_id", neiber.cellId);
					base.put("location_area_code", neiber.locationAreaCode);
					base.put("home_mobile_network_code", neiber.homeMobileNetworkCode);
					base.put("home_mobile_conutry_code", neiber.homeMobileCountryCode);
					base.put("signal_strength", neiber.signalStrength);
					array.put(base);
				}
				json.put("cell_tower_list", array);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json;
		}
	}

	/*
	 * g|2686785|4608|9014|9011|46|12806416893| -84|+
	 * g|2686786|4608|9014|9014|46|12806416893|-82|+
	 */
	@Override
	public String toFormatString() {
		String neiborsString = null;
		if (neiborList != null && neiborList.size() > 0) {
			StringBuilder builder = new StringBuilder(getStringKey());
			for (Neighbor neiber : neiborList) {
				builder.append(TYPE).append("|");
				// The stored signalStrength is not used here; every entry carries -65. The second
				// field is country code directly followed by network code, for example "46000".
				builder.append(neiber.cellId).append("|").append(neiber.homeMobileCountryCode)
						.append(neiber.homeMobileNetworkCode).append("|").append(neiber.locationAreaCode).append("|")
						.append(neiber.homeMobileNetworkCode).append("|").append(neiber.homeMobileCountryCode)
						.append("|").append(time).append("|").append(-65).append("|").append("+");
			}
			String string = builder.toString();
			// Each entry was closed with "+", so only the trailing one is removed. Two cells give
			// "&cls=g|…|+g|…|".
			neiborsString = string.endsWith("+") ? string.substring(0, string.length() - 1) : string;
		}
		// Stays null when there are no neighbours.
		return neiborsString;
	}

}
