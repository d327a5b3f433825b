package com.tencent.mapapi.map;

/**
 * Stand-in (map engine): the parts of one map view that the gesture and operator code reach.
 */
final class MapContext {
	MapController controller;
	MapCamera camera;
	OverlayLayer overlayLayer;
	/** taps go to the controller, which remembers the tapped point */
	MapController tapHandler;
}
