package com.pellezo.mobile;

import com.meltavex.mobile.rmsdk.core.async.ResponseListener;
import com.meltavex.mobile.rmsdk.core.exception.RRException;
import com.meltavex.mobile.rmsdk.lbs.ReverseGeocodeResponse;
import com.meltavex.mobile.rmsdk.locate.RenRenLocation;

/**
 * Fills the address of a located position from the reverse-geocode answer, then hands the
 * position on; when the lookup fails the position goes on with the address it had.
 */
final class GeocodeCallback implements ResponseListener<ReverseGeocodeResponse> {

	private final LocationHelper helper;
	private final RenRenLocation location;

	GeocodeCallback(LocationHelper helper, RenRenLocation location) {
		this.helper = helper;
		this.location = location;
	}

	@Override
	public void onComplete(ReverseGeocodeResponse response) {
		if (response != null) {
			location.address = LocationHelper.formatAddress(response);
		}
		helper.handler.post(new LocationResultRunnable(helper, location));
	}

	@Override
	public void onRRException(RRException e) {
		helper.handler.post(new LocationResultRunnable(helper, location));
	}
}
