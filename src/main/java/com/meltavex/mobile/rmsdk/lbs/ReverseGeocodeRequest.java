package com.meltavex.mobile.rmsdk.lbs;

import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

/**
 * Asks for the address of a position given in degrees times 10^6.
 */
@RestMethodName("lbs.reverseGeocode")
public class ReverseGeocodeRequest extends RequestBase<ReverseGeocodeResponse> {
	@RequiredParam("lon")
	private Long longitude;
	@RequiredParam("lat")
	private Long latitude;

	public ReverseGeocodeRequest(Long longitude, Long latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	@Override
	public Class<ReverseGeocodeResponse> getGenericType() {
		return ReverseGeocodeResponse.class;
	}
}
