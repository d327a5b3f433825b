/*
 * Collects nearby access points under one timestamp. It renders them as JSON with a
 * "wifi_tower_list" array, or as an "&wfs=" string whose entries are joined by "+".
 */
package com.meltavex.mobile.rmsdk.lbstools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RenRenNeighborWiFiInfo extends RenRenStationInfo {
	public static final String NEIGHBOR_WIFI_PARAM = "wifi_tower_neighbors_info";
	public static final String NEIGHBOR_WIFI_STRING_PARAM = "&wfs=";
	public ArrayList<NeiborWifi> neibors;
	public String time;

	@Override
	public String getJSONKey() {
		return NEIGHBOR_WIFI_PARAM;
	}

	@Override
	public String getStringKey() {
		return NEIGHBOR_WIFI_STRING_PARAM;
	}

	public class NeiborWifi {
		public String wifiSSID;
		public String wifiBSSID;
		public String signal_strength;
	}

	@Override
	public JSONObject toJsonObject() {
		if (neibors == null || neibors.size() == 0) {
			// A null or empty list yields null instead of an empty object, so callers must check.
			return null;
		} else {
			JSONObject json = new JSONObject();
			try {
				json.put("time", time);
				JSONArray array = new JSONArray();
				for (NeiborWifi neibor : neibors) {
					JSONObject base = new JSONObject();
					base.put("wifi_ssid", neibor.wifiSSID);
					base.put("wifi_bssid", neibor.wifiBSSID);
					base.put("signal_strength", neibor.signal_strength);
					array.put(base);
				}
				json.put("wifi_tower_list", array);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json;
		}
	}

	// BSSID|SSID|signal|+BSSID|SSID|signal|
	@Override
	public String toFormatString() {
		StringBuilder builder = new StringBuilder(getStringKey());
		for(NeiborWifi neibor : neibors) {
			// Colons are stripped from the BSSID, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
			// Each entry ends in "+", and the last one is cut off below.
			builder.append(neibor.wifiBSSID.replaceAll(":", "")).append("|").append(neibor.wifiSSID).append("|").append(neibor.signal_strength).append("|").append("+");
		}
		String result = builder.toString();
		return result.endsWith("+") ? result.substring(0, result.length() - 1) : result;
	}

	@Override
	public boolean equals(RenRenStationInfo obj) {
		// Any two records compare equal, whatever their contents.
		return true;
	}

}
