package com.tencent.mapapi.map;

import android.graphics.PointF;

/**
 * Stand-in (map engine): the camera's pan offset in map pixels (y upwards) since the view was made;
 * update() redraws the view from it.
 */
final class MapCamera {
	final PointF offset = new PointF();
	private final MapView view;

	MapCamera(MapView view) {
		this.view = view;
	}

	void update() {
		view.postInvalidate();
	}
}
