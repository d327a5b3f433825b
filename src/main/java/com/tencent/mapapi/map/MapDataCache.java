/*
 * The static destroy tears down the shared instance. It resets the map engine, empties the overlay
 * list under cacheLock, resets the stored location, releases MapResources and clears the instance.
 * removeOverlay uses the same lock.
 */
package com.tencent.mapapi.map;

import android.location.Location;

import com.tencent.mapapi.common.MapEngine;

import java.util.List;

public final class MapDataCache {
	private static MapDataCache instance = null;
	private byte[] cacheLock = new byte[0];
	private Location location;
	private List<BaseUserCreator> overlays;

	public MapDataCache() {
		super();
	}

	public static void destroy() {
		if (MapDataCache.instance != null) {
			MapDataCache cache = MapDataCache.instance;
			MapDataCache.initEngine();
			if (cache.overlays != null) {
				synchronized (cache.cacheLock) {
					while (!cache.overlays.isEmpty()) {
						cache.overlays.remove(0);
					}

					cache.overlays.clear();
				}
			}

			if (cache.location != null) {
				cache.location.reset();
			}

			MapResources.release();
		}

		MapDataCache.instance = null;
	}

	public final void removeOverlay(BaseUserCreator overlay) {
		synchronized (this.cacheLock) {
			// overlays must be non-null here, and the contains check makes removing an absent
			// overlay a no-op.
			if (this.overlays.contains(overlay)) {
				this.overlays.remove(overlay);
			}
		}
	}

	public static boolean initEngine() {
		MapEngine.prepare();
		MapEngine.resetAllState();
		return true;
	}
}
