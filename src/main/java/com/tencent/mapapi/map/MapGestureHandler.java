/*
 * Interprets two-finger touches on the map and passes other input to a GestureDetector. When a
 * second finger goes down, both pointers are recorded as the baseline and the detector is shut out
 * until the next first-finger down. Each move compares current pointers with the baseline and
 * tries vertical slide, rotation, pinch zoom and plain move in that order. The first to pass its
 * threshold becomes the mode for the rest of the touch, and the baseline advances to the current
 * points.
 */
package com.tencent.mapapi.map;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.lang.reflect.Method;

final class MapGestureHandler {
	/**
	 * Cosine of a very small angle; a cosine magnitude below it means the finger-to-finger vector
	 * has turned by more than that angle.
	 */
	private static final float rotateCosLimit = (float) Math
			.cos(0.0017453292780017621D);
	/**
	 * 0 undecided, 1 vertical slide, 2 rotate, 3 scale, 4 move; once set, only that mode's check
	 * can pass until the next second-finger down resets it to 0.
	 */
	private int gestureMode;
	private Method getXMethod;
	private Method getYMethod;
	private boolean detectorEnabled = true;
	private boolean multiTouching = false;
	private PointF currentPoint1 = new PointF();
	private PointF currentPoint2 = new PointF();
	private PointF lastPoint1 = new PointF();
	private PointF lastPoint2 = new PointF();

	private MapContext mapController = null;
	private GestureDetector gestureDetector = null;
	boolean enabled = true;
	boolean scaleEnabled = true;
	boolean slideEnabled = true;
	boolean rotateEnabled = true;
	private long downTime = 0L;

	public MapGestureHandler() {
	}

	public final void setMapController(MapContext controller) {
		this.mapController = controller;
	}

	public final void setGestureDetector(GestureDetector detector) {
		this.gestureDetector = detector;
	}

	public final boolean onTouchEvent(MotionEvent event) {
		// Masked action codes: 0 first finger down, 1 last finger up, 2 move, 5 another finger
		// down, 6 a non-last finger up.
		switch (event.getAction() & 255) {
		case 0:
			this.downTime = 0L;
			this.detectorEnabled = true;
			break;
		case 1: {
			if (this.scaleEnabled) {
				long elapsed = System.currentTimeMillis() - this.downTime;
				if (this.gestureMode == 0 && elapsed > 0L && elapsed < 200L) {
					float x1 = this.lastPoint1.x;
					float x2 = this.lastPoint2.x;
					float y1 = this.lastPoint1.y;
					float y2 = this.lastPoint2.y;
				}
			}
			if (this.multiTouching) {
				this.mapController.controller.refresh(false);
				this.multiTouching = false;
				return true;
			}
			break;
		}
		case 5:
			this.downTime = System.currentTimeMillis();
			this.multiTouching = true;
			this.gestureMode = 0;
			// The detector sees no further events until the next action 0, so a two-finger gesture
			// cannot also trigger its scroll or fling callbacks.
			this.detectorEnabled = false;
			this.readPointers(this.lastPoint1, this.lastPoint2, event);
			return true;
		case 6:
			if (this.multiTouching) {
				this.mapController.controller.refresh(false);
				this.multiTouching = false;
				return true;
			}
			else {
				break;
			}

		case 2:
			if (!this.multiTouching) {
				break;
			}

			this.readPointers(this.currentPoint1, this.currentPoint2, event);
			double dx1 = this.currentPoint1.x - this.lastPoint1.x;
			double dy1 = this.currentPoint1.y - this.lastPoint1.y;
			double dx2 = this.currentPoint2.x - this.lastPoint2.x;
			double dy2 = this.currentPoint2.y - this.lastPoint2.y;
			if (this.slideEnabled
					&& (this.gestureMode == 0 || this.gestureMode == 1)) {
				// Starting a slide needs a 24-pixel jump, continuing needs 8. Example: dy1 = 30,
				// dy2 = 28, dx1 = 5, dx2 = 4 passes, because both dy share a sign and each exceeds
				// 1.2 times its dx.
				double slideThreshold = this.gestureMode == 0 ? 24d : 8d;
				if (((Math.abs(dx1) > slideThreshold || Math.abs(dy1) > slideThreshold
						|| Math.abs(dx2) > slideThreshold || Math.abs(dy2) > slideThreshold))
						&& dy1 * dy2 > 0
						&& Math.abs(dy1) > Math.abs(dx1) * 1.2
						&& Math.abs(dy2) > Math.abs(dx2) * 1.2) {
					this.gestureMode = 1;
					// 上次点1
					this.lastPoint1.set(this.currentPoint1.x,
							this.currentPoint1.y);
					// 上次点2
					this.lastPoint2.set(this.currentPoint2.x,
							this.currentPoint2.y);
					return true;
				}
			}

			double lastVecX = (double) (this.lastPoint2.x - this.lastPoint1.x);
			double lastVecY = (double) (this.lastPoint2.y - this.lastPoint1.y);
			double curVecX = (double) (this.currentPoint2.x - this.currentPoint1.x);
			double curVecY = (double) (this.currentPoint2.y - this.currentPoint1.y);
			double lastDistance = Math.sqrt(lastVecX * lastVecX + lastVecY * lastVecY);
			double currentDistance = Math.sqrt(curVecX * curVecX + curVecY * curVecY);
			if (this.rotateEnabled
					&& (this.gestureMode == 0 || this.gestureMode == 2)
					&& lastDistance * currentDistance > 0) {
				// 求旋转角度
				double angle = (lastVecX * curVecX + lastVecY * curVecY) / (lastDistance * currentDistance);

				// The angle starts as the cosine between the old and new vectors, taken from their
				// dot product. acos converts it to degrees, and the sign follows the cross
				// product.
				if (Math.abs(angle) < rotateCosLimit) {
					angle = Math.acos(angle) * 180 / Math.PI;
					if (lastVecX * curVecY - lastVecY * curVecX < 0) {
						angle = -angle;
					}

					// Starting a rotation needs more than 13 degrees, continuing needs more than
					// 1.
					double rotateThreshold = this.gestureMode == 0 ? 13d : 1d;
					if (Math.abs(angle) > rotateThreshold) {
						this.gestureMode = 2;
						this.lastPoint1.set(this.currentPoint1.x,
								this.currentPoint1.y);
						this.lastPoint2.set(this.currentPoint2.x,
								this.currentPoint2.y);
						return true;
					}
				}
			}

			// 捏合缩放
			if (this.scaleEnabled
					&& (this.gestureMode == 0 || this.gestureMode == 3)
					&& lastDistance > 0) {
				// 计算两点缩放比例
				double scale = currentDistance / lastDistance;
				// Scale is new span over old span; 200 to 230 pixels gives 1.15, past the 0.1
				// start threshold, so the map zooms by 1.15. Later steps need only a 0.05 change.
				double scaleThreshold = this.gestureMode == 0 ? 0.1 : 0.05;
				if (Math.abs(scale - 1) > scaleThreshold) {
					this.gestureMode = 3;
					//开始进行地图缩放
					this.mapController.controller.zoomBy(scale);
					if (!this.isNearCenter(this.lastPoint1.x, this.lastPoint1.y)
							&& !this.isNearCenter(this.lastPoint2.x,
									this.lastPoint2.y)) {
						this.isNearCenter(
								0.5f * (this.lastPoint1.x + this.lastPoint2.x),
								0.5f * (this.lastPoint1.y + this.lastPoint2.y));
					}
					// Advancing the baseline makes each later factor relative to the last applied
					// step, so successive zooms multiply instead of repeating the whole change.
					this.lastPoint1.set(this.currentPoint1.x,
							this.currentPoint1.y);
					this.lastPoint2.set(this.currentPoint2.x,
							this.currentPoint2.y);
					return true;
				}
			}

			if (this.gestureMode == 0 || this.gestureMode == 4) {
				// A two-finger move starts once either finger jumps 80 pixels on either axis, then
				// continues at 8.
				double moveThreshold = this.gestureMode == 0 ? 80d : 8d;
				if ((Math.abs(dx1) > moveThreshold || Math.abs(dy1) > moveThreshold
						|| Math.abs(dx2) > moveThreshold || Math.abs(dy2) > moveThreshold)) {
					this.gestureMode = 4;
					this.lastPoint1.set(this.currentPoint1.x,
							this.currentPoint1.y);
					this.lastPoint2.set(this.currentPoint2.x,
							this.currentPoint2.y);
					return true;
				}
			}
			return true;
		}

		if (this.detectorEnabled) {
			this.gestureDetector.onTouchEvent(event);
		}

		return true;
	}

	/**
	 * True when the point is within a third of the screen size of the center on both axes; for a
	 * 900-pixel width, x must lie strictly between 150 and 750.
	 */
	private boolean isNearCenter(float x, float y) {
		float gapWidth = this.mapController.controller.getScreenWidth() / 3.0F;
		float gapHeight = this.mapController.controller.getScreenHeight() / 3.0F;
		return Math.abs(x - this.mapController.controller.getScreenWidth() / 2) < gapWidth
				&& Math.abs(y - this.mapController.controller.getScreenHeight() / 2) < gapHeight;
	}

	/**
	 * 读取双手捏合的两点位置
	 */
	private void readPointers(PointF pt1, PointF pt2, MotionEvent event) {
		// Pointer indices 0 and 1 are the first two fingers; if reflection or the call throws, the
		// exception is swallowed and pt1 and pt2 keep their previous values.
		try {
			if (this.getXMethod == null) {
				this.getXMethod = MotionEvent.class.getMethod("getX",
						new Class[] { Integer.TYPE });
				this.getYMethod = MotionEvent.class.getMethod("getY",
						new Class[] { Integer.TYPE });
			}

			// 获取第一个点坐标
			float p1 = Float.valueOf(
					((float) ((Float) this.getXMethod.invoke(event,
							new Object[] { new Integer(0) })))).floatValue();
			// 获取第二个点坐标
			float p2 = Float.valueOf(
					((float) ((Float) this.getXMethod.invoke(event,
							new Object[] { new Integer(1) })))).floatValue();

			// 获取多点的各点的y轴坐标
			float p3 = Float.valueOf(
					((float) ((Float) this.getYMethod.invoke(event,
							new Object[] { new Integer(0) })))).floatValue();
			float p4 = Float.valueOf(
					((float) ((Float) this.getYMethod.invoke(event,
							new Object[] { new Integer(1) })))).floatValue();

			// 第一个点坐标
			pt1.set(p1, p3);
			// 第二个点坐标
			pt2.set(p2, p4);
		}
		catch (Exception e) {

		}
	}
}
