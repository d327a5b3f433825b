package com.meltavex.mobile.rmsdk.locate.listener;

import com.meltavex.mobile.rmsdk.core.exception.RRException;
import com.meltavex.mobile.rmsdk.locate.RenRenLocation;

/**
 * Receives the results of RenRenLocationManager.
 */
public interface RenRenLocationListener {
	void onLocationSucceeded(RenRenLocation location);

	void onLocatedFailed(RRException failure);
}
