package com.tencent.mapapi.map;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in (map engine): the map's overlays, drawn in order on each frame.
 */
final class OverlayLayer {
	final List<Overlay> overlays = new ArrayList<Overlay>();
	final MapContext mapContext;

	OverlayLayer(MapContext mapContext) {
		this.mapContext = mapContext;
	}

	void draw(Canvas canvas) {
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.drawAndReport(canvas, mapContext.controller.mapView, false);
		}
	}
}
