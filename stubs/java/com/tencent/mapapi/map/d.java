package com.tencent.mapapi.map;

/**
 * MapOperator under the short names the app calls: a(point) centres, a(level) zooms, b(point)
 * animates to a point.
 */
public final class d extends MapOperator {
	d(MapContext context) {
		super(context);
	}

	public void a(GeoPoint point) {
		setCenter(point);
	}

	public int a(int level) {
		return setZoomLevel(level);
	}

	public void b(GeoPoint point) {
		animateTo(point);
	}
}
