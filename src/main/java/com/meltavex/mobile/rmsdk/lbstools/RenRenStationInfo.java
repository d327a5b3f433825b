package com.meltavex.mobile.rmsdk.lbstools;

import org.json.JSONObject;

/**
 * One kind of data the locate request carries (serving cell, neighbour cells, Wi-Fi): its keys,
 * its JSON form, its "&key=..." string form, and whether it is the same place as another record.
 */
public abstract class RenRenStationInfo {
	public abstract String getJSONKey();

	public abstract String getStringKey();

	public abstract boolean equals(RenRenStationInfo obj);

	public abstract JSONObject toJsonObject();

	public abstract String toFormatString();
}
