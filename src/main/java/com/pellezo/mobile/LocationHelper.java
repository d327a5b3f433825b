package com.pellezo.mobile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pellezo.mobile.util.Logger;
import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.core.exception.RRException;
import com.meltavex.mobile.rmsdk.lbs.ReverseGeocodeRequest;
import com.meltavex.mobile.rmsdk.lbs.ReverseGeocodeResponse;
import com.meltavex.mobile.rmsdk.locate.RenRenLocation;
import com.meltavex.mobile.rmsdk.locate.RenRenLocationManager;
import com.meltavex.mobile.rmsdk.locate.listener.RenRenLocationListener;

/**
 * This runs continuous location updates with a timeout; failures are posted to a main-looper
 * handler.
 */
public final class LocationHelper implements RenRenLocationListener {
	Context context;
	private RenRenLocationManager locationManager;
	ErrorCallback locationConfig;
	LocationCallback callback;
	Handler handler;
	RenRenLocation currentLocation;
	private LocationTimer scheduler;
	
	static RenRenLocation lastLocation;
	
	int successCount = 0;

	// Hands a located position to the callback, reverse-geocoding it first when its address is too short
	static void onLocationResult(LocationHelper helper, RenRenLocation location) {
		// Updates stop first, so no further fixes arrive after a result.
		helper.stop();
		if (helper.callback != null) {
			Logger.debug(location.latitude + " " + location.longitude + " " + location.address + " " + location.poiName);
			if (!TextUtils.isEmpty(location.address) && location.address.length() >= 10) {
				helper.handler.post(new LocationResultRunnable(helper, location));
			} else {
				// The request takes degrees times 10^6 as longs, truncated, not rounded: 39.5
				// becomes 39500000.
				Long longitude = Double.valueOf(location.longitude * 1E06).longValue();
				Long latitude = Double.valueOf(location.latitude * 1E06).longValue();
				ReverseGeocodeRequest request = new ReverseGeocodeRequest(longitude, latitude);
				RMConnectCenter.getInstance(helper.context).request(request, new GeocodeCallback(helper, location));
			}
			// The location is remembered statically only when a callback is set.
			lastLocation = location;
		}
	}

	/**
	 * On timeout, updates stop and only onTimeout is called, with no location.
	 */
	static void onLocationTimeout(LocationHelper helper) {
		helper.stop();
		if (helper.callback != null) {
			LocationCallback callback = helper.callback;
			RenRenLocation location = lastLocation;
			callback.onTimeout();
		}
	}

	public LocationHelper(Context context) {
		this.context = context;
		this.locationManager = RenRenLocationManager.getInstance(context.getApplicationContext());
		this.locationConfig = new ErrorCallback();
		this.handler = new Handler(Looper.getMainLooper());
	}
	
	public final void setCallback(LocationCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * Stopping first keeps the listener from being registered twice. The timeout is given in
	 * seconds and turned into milliseconds.
	 */
	public final void start() {
		locationManager.stopLocateContinues(this);
		locationManager.startLocateContinues(this.locationConfig.getLocateOption(), this);
		this.scheduler = new LocationTimer(this, locationConfig.getTimeoutSeconds() * 1000);
		this.scheduler.schedule();
		this.currentLocation = null;
		this.successCount = 0;
	}
	
	public final void stop() {
		locationManager.stopLocateContinues(this);
	}
	
	/**
	 * Null gives an empty string. Country is left out when it is "中国", and province is written
	 * once when it equals the city.
	 */
	public static String formatAddress(ReverseGeocodeResponse address) {
		StringBuilder stringBuilder = new StringBuilder();
		if (address != null) {
			stringBuilder
					.append(address.getCountry().equals("中国") ? "" : address
							.getCountry());
			stringBuilder
					.append(address.getProvince().equals(address.getCity()) ? address
							.getProvince() : address.getProvince()
							+ address.getCity());
			stringBuilder.append(address.getDistrict())
					.append(address.getArea())

					.append(address.getTown()).append(address.getStreetName());
		}
		return stringBuilder.toString();
	}

	@Override
	public final void onLocatedFailed(RRException failure) {
		this.handler.post(new LocationFailedRunnable(this));
	}

	/**
	 * This does not call the callback; it only records the latest fix and counts it.
	 */
	@Override
	public final void onLocationSucceeded(RenRenLocation location) {
		currentLocation = location;
		++successCount;
		
		Logger.debug("LocationClient", String.format("第%s次：%f,%f,%s,%s, %f",
				successCount, location.longitude, location.latitude, location.address,
				location.poiName, location.accuracy));
	}
}
