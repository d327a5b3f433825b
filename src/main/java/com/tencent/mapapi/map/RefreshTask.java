/*
 * Refreshes the map, then reposts mapView.refreshRunnable after refreshInterval. The Handler is
 * created lazily on the running thread, and removing pending callbacks first keeps at most one
 * post queued.
 */
package com.tencent.mapapi.map;

import android.os.Handler;

final class RefreshTask implements Runnable {
	final MapView mapView;

	RefreshTask(MapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public void run() {
		this.mapView.refreshMap();
		if (this.mapView.refreshHandler == null) {
			this.mapView.refreshHandler = new Handler();
		}

		this.mapView.refreshHandler.removeCallbacks(this.mapView.refreshRunnable);
		this.mapView.refreshHandler.postDelayed(this.mapView.refreshRunnable, this.mapView.refreshInterval);
	}
}
