package com.meltavex.mobile.rmsdk.lbs;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;
import com.meltavex.mobile.rmsdk.core.json.JsonCreator;
import com.meltavex.mobile.rmsdk.core.json.JsonProperty;

/**
 * The locate service's answer: position in degrees, accuracy in metres, address and nearest place.
 */
public class LocateResponse extends ResponseBase {
	private final double latitude;
	private final double longitude;
	private final double accuracy;
	private final String address;
	private final String poiName;
	private final String direction;
	private final double distance;

	@JsonCreator
	public LocateResponse(@JsonProperty("latitude") double latitude, @JsonProperty("longitude") double longitude,
			@JsonProperty("accuracy") double accuracy, @JsonProperty("address") String address,
			@JsonProperty("poi_name") String poiName, @JsonProperty("direction") String direction,
			@JsonProperty("distance") double distance) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.accuracy = accuracy;
		this.address = address;
		this.poiName = poiName;
		this.direction = direction;
		this.distance = distance;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getAccuracy() {
		return accuracy;
	}

	public String getAddress() {
		return address;
	}

	public String getPoiName() {
		return poiName;
	}

	public String getDirection() {
		return direction;
	}

	public double getDistance() {
		return distance;
	}

	@Override
	public String toString() {
		return "LocateResponse [" + latitude + "," + longitude + " ±" + accuracy + " " + address + " " + poiName + "]";
	}
}
