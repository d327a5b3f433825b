package com.meltavex.mobile.rmsdk.lbs;

import com.meltavex.mobile.rmsdk.core.base.ResponseBase;
import com.meltavex.mobile.rmsdk.core.json.JsonCreator;
import com.meltavex.mobile.rmsdk.core.json.JsonProperty;

/**
 * The address of a position, from country down to street.
 */
public class ReverseGeocodeResponse extends ResponseBase {
	private final String country;
	private final String province;
	private final String city;
	private final String district;
	private final String area;
	private final String town;
	private final String streetName;

	@JsonCreator
	public ReverseGeocodeResponse(@JsonProperty("country") String country, @JsonProperty("province") String province,
			@JsonProperty("city") String city, @JsonProperty("district") String district,
			@JsonProperty("area") String area, @JsonProperty("town") String town,
			@JsonProperty("street_name") String streetName) {
		this.country = country;
		this.province = province;
		this.city = city;
		this.district = district;
		this.area = area;
		this.town = town;
		this.streetName = streetName;
	}

	public String getCountry() {
		return country;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getArea() {
		return area;
	}

	public String getTown() {
		return town;
	}

	public String getStreetName() {
		return streetName;
	}
}
