/*
 * Holds the connected CDMA cell's identifiers with device and subscriber IDs. It renders them
 * either as a JSON object or as a pipe-separated segment that begins "&cl=c|".
 */
package com.meltavex.mobile.rmsdk.lbstools;

import org.json.JSONObject;

public class RenRenCDMAInfo extends RenRenStationInfo {
	public static final String CDMA_JSON_PARAM = "cdma_cell_tower_connected_info";
	public static final String CDMA_STRING_PARAM = "&cl=";
	private static final String TYPE = "c";
	public String radioType;
	
	public String time;
	public String bid; // base station ID
	public String nid;
	public String baseStationLatitude;
	public String baseStationLongitude;
	public String imei;
	public String imsi;
	public String homeMobileNetworkCode;
	public String homeMobileCountryCode;
	public String carrier;
	public String sid;
	
	@Override
	public String getJSONKey() {
		return CDMA_JSON_PARAM;
	}

	@Override
	public String getStringKey() {
		return CDMA_STRING_PARAM;
	}

	@Override
	public boolean equals(RenRenStationInfo obj) {
		if(obj instanceof RenRenCDMAInfo) {
			RenRenCDMAInfo target = (RenRenCDMAInfo) obj;
			// Two records count as one cell when country code, sid, bid and nid all match; the
			// receiver's four fields must be non-null for the call to complete.
			return homeMobileCountryCode.equals(target.homeMobileCountryCode) && sid.equals(target.sid) &&
					bid.equals(target.bid) && nid.equals(target.nid);
		}
		return false;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("sid", sid);
			json.put("time", time);
			json.put("imei", imei);
			json.put("imsi", imsi);
			json.put("radio_type", radioType);
			json.put("carrier", carrier);
			json.put("base_station_latitude", baseStationLatitude);
			json.put("base_station_longitude", baseStationLongitude);
			json.put("bid", bid);
			json.put("nid", nid);
			json.put("home_mobile_conutry_code", homeMobileCountryCode);
			json.put("home_mobile_network_code", homeMobileNetworkCode);
		} catch (Exception e) { 
			e.printStackTrace();
		}
		return json;
	}

	// 类型|bid|nid|sid|MNC|MCC|timestamp|signal|
	@Override
	public String toFormatString() {
		StringBuilder builder = new StringBuilder(getStringKey());
		builder.append(TYPE).append("|");
		// The signal slot is always the fixed value -50, for example
		// "&cl=c|bid|nid|sid|MNC|MCC|time|-50|".
		builder.append(bid).append("|").append(nid).append("|").append(sid).append("|").append(homeMobileNetworkCode)
		.append("|").append(homeMobileCountryCode).append("|").append(time).append("|").append(-50).append("|");
		return builder.toString();
	}
}
