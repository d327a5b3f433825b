package com.meltavex.mobile.rmsdk.locate;

/**
 * A located position: degrees, accuracy in metres, address and nearest place.
 */
public class RenRenLocation {
	public double latitude;
	public double longitude;
	public double accuracy;
	public String address;
	public String poiName;
	public String direction;
	public double distance;
}
