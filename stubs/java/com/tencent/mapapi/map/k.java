package com.tencent.mapapi.map;

import android.graphics.Point;

/**
 * Stand-in projection of the map view (Web Mercator, 256-pixel tiles): the view's centre sits at
 * the middle of the view, zoom level z gives a world 256·2^z map pixels wide, times the pinch
 * scale. a(point, out) and a(metres) are the short names the app calls.
 */
public final class k implements Projection {
	private static final double EARTH_METRES_PER_PIXEL = 156543.03392;
	private final MapController controller;

	k(MapController controller) {
		this.controller = controller;
	}

	public Point a(GeoPoint point, Point out) {
		return toPixels(point, out);
	}

	public float a(float metres) {
		return toScreenScale(metres);
	}

	private double worldSize() {
		return 256.0 * Math.pow(2, controller.getZoom());
	}

	/** map pixel x, y of a point at the current zoom */
	double[] toWorld(GeoPoint point) {
		double size = worldSize();
		double lat = Math.toRadians(point.getLatitudeE6() / 1E6);
		double x = (point.getLongitudeE6() / 1E6 + 180) / 360 * size;
		double y = (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * size;
		return new double[] { x, y };
	}

	GeoPoint fromWorld(double x, double y) {
		double size = worldSize();
		double lon = x / size * 360 - 180;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
		return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lon * 1E6));
	}

	@Override
	public Point toPixels(GeoPoint point, Point out) {
		double[] p = toWorld(point);
		double[] c = toWorld(controller.getCenter());
		float scale = controller.getScale();
		if (out == null) {
			out = new Point();
		}
		out.x = (int) Math.round((p[0] - c[0]) * scale + controller.getScreenWidth() / 2.0);
		out.y = (int) Math.round((p[1] - c[1]) * scale + controller.getScreenHeight() / 2.0);
		return out;
	}

	@Override
	public GeoPoint fromPixels(int x, int y) {
		double[] c = toWorld(controller.getCenter());
		float scale = controller.getScale();
		return fromWorld(c[0] + (x - controller.getScreenWidth() / 2.0) / scale,
				c[1] + (y - controller.getScreenHeight() / 2.0) / scale);
	}

	/** metres at the centre's latitude as screen pixels */
	@Override
	public float toScreenScale(float metres) {
		double lat = Math.toRadians(controller.getCenter().getLatitudeE6() / 1E6);
		double metresPerPixel = EARTH_METRES_PER_PIXEL * Math.cos(lat) / Math.pow(2, controller.getZoom())
				/ controller.getScale();
		return (float) (metres / metresPerPixel);
	}
}
