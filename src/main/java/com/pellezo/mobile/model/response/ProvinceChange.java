/*
 * Pairs a country id with a province id for one changed province; RegionChangeResponse fills one
 * from each object in its province change array.
 */
package com.pellezo.mobile.model.response;

public final class ProvinceChange {

	private int countryId;
	private int provinceId;

	public final int getCountryId() {
		return countryId;
	}

	public final void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public final int getProvinceId() {
		return provinceId;
	}

	public final void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

}
