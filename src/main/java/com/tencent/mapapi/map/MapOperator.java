/*
 * Applies map commands from callers and gestures to a MapContext's controller and camera:
 * centering, clamped zoom, animated moves and scrolling.
 */
package com.tencent.mapapi.map;

public class MapOperator {
	private MapContext mapState;

	MapOperator(MapContext context) {
		super();
		this.mapState = context;
	}

	public final void setCenter(GeoPoint point) {
		if (point != null && this.mapState != null && this.mapState.camera != null) {
			this.mapState.controller.setCenter(point);
		}
	}

	// 使用参数 level 作为级别，并限制在允许范围内
	public final int setZoomLevel(int level) {
		// Clamps level into the controller's range and returns the clamped value; with a range of
		// 4 to 18, 20 becomes 18 and 2 becomes 4.
		int zoom;
		zoom = level;
		// 不能小于最大缩小级别
		if (level < this.mapState.controller.getMinZoomLevel()) {
			zoom = this.mapState.controller.getMinZoomLevel();
		}

		if (zoom <= this.mapState.controller.getMaxZoomLevel()) {
		}
		else {
			// 不能大于最大放大级别
			zoom = this.mapState.controller.getMaxZoomLevel();
		}
		this.mapState.controller.stopAnimation();
		this.mapState.controller.setZoom(zoom);
		this.mapState.controller.updateView(true);
		return zoom;
	}

	public final void animateTo(GeoPoint point) {
		this.mapState.controller.getOwner().animator.animateTo(point, null, null);
		return;
	}

	public final void scrollBy(float offsetX, float offsetY) {
		if (offsetX != 0.0F || offsetY != 0.0F) {
			this.mapState.controller.scrollBy(offsetX, offsetY);
			MapCamera camera = this.mapState.camera;
			// The camera offset gains offsetX horizontally but loses offsetY vertically; scrolling
			// by (10, 5) adds 10 to x and subtracts 5 from y.
			camera.offset.x -= -offsetX;
			camera.offset.y = -offsetY + camera.offset.y;
			camera.update();
			this.mapState.controller.refresh(false);
		}
	}
}
