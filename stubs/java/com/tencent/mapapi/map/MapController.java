package com.tencent.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for the map engine's controller of one view: keeps the centre, the zoom level with its
 * pinch scale and the last tapped point, pans, zooms and animates, and redraws the view.
 */
final class MapController {
	private static final int MIN_ZOOM = 3;
	private static final int MAX_ZOOM = 18;
	private static final int ANIMATION_STEPS = 10;
	private static final long ANIMATION_STEP_MS = 30;

	final MapView mapView;
	final k projection = new k(this);
	private GeoPoint center = new GeoPoint(0, 0);
	private int zoom = 12;
	private float scale = 1f;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Runnable animation;
	GeoPoint lastTap;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	MapView getOwner() {
		return mapView;
	}

	GeoPoint getCenter() {
		return center;
	}

	void setCenter(GeoPoint point) {
		center = new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
	}

	int getZoom() {
		return zoom;
	}

	int getMinZoomLevel() {
		return MIN_ZOOM;
	}

	int getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	void setZoom(int level) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		scale = 1f;
	}

	float getScale() {
		return scale;
	}

	/** pinch zoom: the scale grows or shrinks and passes whole levels on to the zoom */
	void zoomBy(double factor) {
		scale *= factor;
		while (scale >= 2f && zoom < MAX_ZOOM) {
			zoom++;
			scale /= 2f;
		}
		while (scale <= 0.5f && zoom > MIN_ZOOM) {
			zoom--;
			scale *= 2f;
		}
		refresh(false);
	}

	/** double tap: centre on the point and zoom in one level */
	void zoomAt(int x, int y) {
		setCenter(projection.fromPixels(x, y));
		setZoom(zoom + 1);
		refresh(false);
	}

	/** moves the centre by map pixels at the current zoom */
	void scrollBy(float dx, float dy) {
		double[] c = projection.toWorld(center);
		center = projection.fromWorld(c[0] + dx, c[1] + dy);
	}

	int getScreenWidth() {
		return mapView.getWidth();
	}

	int getScreenHeight() {
		return mapView.getHeight();
	}

	void handleTap(int x, int y) {
		lastTap = projection.fromPixels(x, y);
	}

	void updateView(boolean now) {
		refresh(now);
	}

	void refresh(boolean now) {
		if (now) {
			mapView.invalidateMap();
		} else {
			mapView.postInvalidateMap();
		}
	}

	/**
	 * Moves the centre to the point in ANIMATION_STEPS steps on the main thread, then sends done
	 * and runs then (either may be null).
	 */
	void animateTo(final GeoPoint point, final Message done, final Runnable then) {
		stopAnimation();
		final GeoPoint from = center;
		animation = new Runnable() {
			int step = 0;

			@Override
			public void run() {
				step++;
				double f = (double) step / ANIMATION_STEPS;
				setCenter(new GeoPoint(
						(int) (from.getLatitudeE6() + (point.getLatitudeE6() - from.getLatitudeE6()) * f),
						(int) (from.getLongitudeE6() + (point.getLongitudeE6() - from.getLongitudeE6()) * f)));
				refresh(false);
				if (step < ANIMATION_STEPS) {
					handler.postDelayed(this, ANIMATION_STEP_MS);
				} else {
					animation = null;
					if (done != null) {
						done.sendToTarget();
					}
					if (then != null) {
						then.run();
					}
				}
			}
		};
		handler.post(animation);
	}

	void stopAnimation() {
		if (animation != null) {
			handler.removeCallbacks(animation);
			animation = null;
		}
	}
}
