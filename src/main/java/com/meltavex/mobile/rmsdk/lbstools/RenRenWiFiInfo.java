/*
 * Describes the connected WiFi access point. It renders it as a JSON object, or as an "&wf="
 * segment of BSSID, SSID and a fixed signal.
 */
package com.meltavex.mobile.rmsdk.lbstools;

import android.text.TextUtils;

import org.json.JSONObject;

public class RenRenWiFiInfo extends RenRenStationInfo {
	public static final String WIFI_STRING_PARAM = "&wf=";
	public static final String WIFI_JSON_PARAM = "wifi_tower_connected_info";

	public String macAddress;
	public String wifiSSID;
	public String wifiBSSID;
	public String wifiIPAddress;
	public String time;

	@Override
	public String getJSONKey() {
		return WIFI_JSON_PARAM;
	}

	@Override
	public String getStringKey() {
		return WIFI_STRING_PARAM;
	}
	
	@Override
	public boolean equals(RenRenStationInfo obj){
		if(obj instanceof RenRenWiFiInfo){
			RenRenWiFiInfo target = (RenRenWiFiInfo) obj;
			// Matches on BSSID alone; the receiver's wifiBSSID must be non-null.
			return wifiBSSID.equals(target.wifiBSSID);
		}
		return false;
	} 

	@Override
	public JSONObject toJsonObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("mac_address", macAddress);
			json.put("wifi_ssid", wifiSSID);
			json.put("wifi_bssid", wifiBSSID);
			json.put("wifi_ip_address", wifiIPAddress);
			json.put("time", time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String toFormatString() {
		StringBuilder builder = new StringBuilder(getStringKey());
		// A null or empty BSSID leaves the first field empty, and colons are stripped otherwise.
		// The signal is always -50, as in "&wf=aabbccddeeff|name|-50|".
		builder.append(TextUtils.isEmpty(wifiBSSID) ? "" : wifiBSSID.replaceAll(":", "")).append("|").append(wifiSSID).append("|").append(-50).append("|");
		return builder.toString();
	}
}
