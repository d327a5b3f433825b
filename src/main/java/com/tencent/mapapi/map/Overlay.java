/*
 * Base overlay: subclasses override drawOverlay, and drawAndReport draws through it and always
 * returns false.
 */
package com.tencent.mapapi.map;

import android.graphics.Canvas;

public class Overlay {
	public void drawOverlay(Canvas canvas, MapView mapView, boolean changed) {
	}

	public boolean drawAndReport(Canvas canvas, MapView view, boolean changed) {
		this.drawOverlay(canvas, view, changed);
		return false;
	}
}
