package com.tencent.mapapi.map;

import android.graphics.Canvas;

/**
 * Overlay under the short draw name the app overrides: drawing calls a(canvas, view, shadow).
 */
public class i extends Overlay {
	@Override
	public void drawOverlay(Canvas canvas, MapView mapView, boolean shadow) {
		a(canvas, mapView, shadow);
	}

	public void a(Canvas canvas, MapView mapView, boolean shadow) {
		super.drawOverlay(canvas, mapView, shadow);
	}
}
