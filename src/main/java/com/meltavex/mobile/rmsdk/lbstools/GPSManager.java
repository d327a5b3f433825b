/*
 * Registers one LocationListener for both GPS and network location updates, and answers
 * provider-state and last-known-fix queries through one shared instance. startGPS stores the
 * listener and queues two handler messages: GPS registration first, then network registration. The
 * mGpsFailed flag carries the GPS outcome to the second step, so the listener gets null only when
 * both registrations throw.
 */
package com.meltavex.mobile.rmsdk.lbstools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;

public class GPSManager {
	private static final String TAG = "GPSManager";
	private static GPSManager mInstance;
	LocationListener mListener;
	/**
	 * Written by message 0 and read by message 1, so the send order in startGPS matters.
	 */
	private boolean mGpsFailed;

	LocationManager mLm;

	private GPSManager(Context context) {
		mLm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
	}

	public static GPSManager getInstance(Context context) {
		if(mInstance == null) {
			mInstance = new GPSManager(context);
		}
		return mInstance;
	}

	public boolean isGPSEnable() {
		if (mLm == null) {
			return false;
		}
		return mLm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public boolean isGPSOrNetworkProviderEnable() {
		if (mLm == null) {
			return false;
		}
		return mLm.isProviderEnabled(LocationManager.GPS_PROVIDER) || mLm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
	
	public void startGPS(LocationListener listener) {
		if (mLm == null) {
			// With no LocationManager the listener gets a null location at once and nothing is
			// queued.
			listener.onLocationChanged((Location) null);
			return;
		}
		this.mListener = listener;
		handler.sendEmptyMessage(0);
		handler.sendEmptyMessage(1);
	}

	public Location getLastLocation() {
		Location gps = mLm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		Location net = mLm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		Location lastOne = null;
		if(gps == null || net == null) {
			if(gps != null) {
				lastOne = gps;
			} else if(net != null) {
				lastOne = net;
			}
		} else {
			// When both providers have a fix, the later timestamp wins; on equal times the network
			// fix is returned.
			lastOne = gps.getTime() > net.getTime() ? gps : net;
		}
		return lastOne;
	}

	@SuppressLint("MissingPermission")
	public void stopGPS(LocationListener listener) {
		try {
			if (mLm != null) {
				mLm.removeUpdates(listener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * created the singleton.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("MissingPermission")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					mGpsFailed = false;
					try {
						// Updates come at most every 2000 ms and after at least 1000 metres of
						// movement.
						mLm.requestLocationUpdates(LocationManager.GPS_PROVIDER,
								2000, 1000, mListener);
					} catch (Exception e) {
						e.printStackTrace();
						mGpsFailed = true;
					}
					break;
				case 1:
					try {
						mLm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
								2000, 1000, mListener);
					} catch (Exception e) {
						e.printStackTrace();
						// One working provider is enough; null is sent only when GPS also failed.
						if (mGpsFailed) {
							mListener.onLocationChanged((Location) null);
						}
					}
					break;
				default:
					break;
			}
		}
	};
}
