/*
 * Holds the connected GSM cell's identifiers with device and subscriber IDs. It renders them as a
 * JSON object or as a pipe-separated segment that begins "&cl=g|".
 */
package com.meltavex.mobile.rmsdk.lbstools;

import org.json.JSONObject;

public class RenRenGSMInfo extends RenRenStationInfo {
	public static final String GSM_STRING_PARAM = "&cl=";
	public static final String GSM_JSON_PARAM = "cell_tower_connected_info";
	public static final String TYPE = "g";

	public String time; // 手机上报时间
	public String cellId; // 当前基站标识
	public String radioType; // 无线网络类型
	public String carrier; // 运营商名字
	public String locationAreaCode; // 位置区域码
	public String imei; // 手机唯一设备码
	public String imsi; // SIM卡唯一识别码
	public String homeMobileNetworkCode; // 国际通用移动网络码
	public String homeMobileCountryCode; // 国际通用移动网络国家码

	@Override
	public String getJSONKey() {
		return GSM_JSON_PARAM;
	}

	@Override
	public String getStringKey() {
		return GSM_STRING_PARAM;
	}

	@Override
	public boolean equals(RenRenStationInfo obj) {
		if (obj instanceof RenRenGSMInfo) {
			RenRenGSMInfo target = (RenRenGSMInfo) obj;
			// Two records count as one cell when country code, network code, area code and cell ID
			// all match; the receiver's fields must be non-null.
			return homeMobileCountryCode.equals(target.homeMobileCountryCode)
					&& homeMobileNetworkCode.equals(target.homeMobileNetworkCode)
					&& locationAreaCode.equals(target.locationAreaCode) && cellId.equals(target.cellId);
		}
		return false;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("imei", imei);
			json.put("imsi", imsi);
			json.put("radio_type", radioType);
			json.put("carrier", carrier);
			json.put("cell_id", cellId);
			json.put("location_area_code", locationAreaCode);
			json.put("home_mobile_conutry_code", homeMobileCountryCode);
			json.put("home_mobile_network_code", homeMobileNetworkCode);
			json.put("time", time);
		} catch (Exception e) {
			// A failed put is logged, and the object built so far is returned.
			e.printStackTrace();
		}
		return json;
	}

	// 类型|cellid|MCCMNC|LAC|MNC|MCC|timestamp|signal|
	@Override
	public String toFormatString() {
		StringBuilder builder = new StringBuilder(getStringKey());
		builder.append(TYPE).append("|");
		// The second field joins country and network code with no separator, and the signal is
		// fixed at -65. For example, cell 2686785 with MCC "460" and MNC "00" gives
		// "&cl=g|2686785|46000|LAC|00|460|time|-65|".
		builder.append(cellId).append("|").append(homeMobileCountryCode).append(homeMobileNetworkCode).append("|")
				.append(locationAreaCode).append("|").append(homeMobileNetworkCode).append("|")
				.append(homeMobileCountryCode).append("|").append(time).append("|").append(-65).append("|");
		return builder.toString();
	}
}
