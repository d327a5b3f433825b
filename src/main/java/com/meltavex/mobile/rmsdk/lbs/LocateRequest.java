package com.meltavex.mobile.rmsdk.lbs;

import com.meltavex.mobile.rmsdk.core.annotations.RequiredParam;
import com.meltavex.mobile.rmsdk.core.annotations.RestMethodName;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;

/**
 * Asks the locate service for a position from the device's data: lat_lon is the "&inf=..&ll=..
 * &cl=..&wf=.." string of RenRenLocationManager, gzipped, DES-encrypted and Base64-encoded when
 * cl is 1.
 */
@RestMethodName("lbs.locate")
public class LocateRequest extends RequestBase<LocateResponse> {
	@RequiredParam("cl")
	private Integer cl;
	@RequiredParam("p_zip")
	private Integer pZip;
	@RequiredParam("lat_lon")
	private String latLon;

	public void setCl(int cl) {
		this.cl = cl;
	}

	public void setPZip(int pZip) {
		this.pZip = pZip;
	}

	public void setLatLon(String latLon) {
		this.latLon = latLon;
	}

	@Override
	public Class<LocateResponse> getGenericType() {
		return LocateResponse.class;
	}
}
