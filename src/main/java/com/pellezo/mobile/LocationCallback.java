package com.pellezo.mobile;

import com.meltavex.mobile.rmsdk.locate.RenRenLocation;

/**
 * Result of a {@link LocationHelper} run, called on the main thread.
 */
public interface LocationCallback {

	void onLocated(RenRenLocation location);

	void onLocateFailed();

	/** No fix came within the time limit; by default this counts as a failure. */
	default void onTimeout() {
		onLocateFailed();
	}
}
