package com.tencent.mapapi.map;

/**
 * Stand-in for the map engine's tile and icon store: the stand-in draws no tiles, so there is
 * nothing to free.
 */
final class MapResources {
	static void release() {
		// no engine resources are loaded by the stand-in
	}
}
