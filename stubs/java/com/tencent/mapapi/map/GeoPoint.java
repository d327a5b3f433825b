package com.tencent.mapapi.map;

/**
 * Stand-in for the map SDK's point: latitude and longitude in degrees times 10^6. The short
 * setters are the names the app calls: a sets the longitude, b the latitude.
 */
public class GeoPoint {
	private int latitudeE6;
	private int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}

	public void a(int longitudeE6) {
		this.longitudeE6 = longitudeE6;
	}

	public void b(int latitudeE6) {
		this.latitudeE6 = latitudeE6;
	}

	@Override
	public String toString() {
		return latitudeE6 + "," + longitudeE6;
	}
}
