/*
 * View that draws the map's overlay layer and turns touch input into map actions. handleTouchEvent
 * forwards events to a MapGestureHandler once initTouchHandler has run and multitouch is enabled
 * on the MapView. That handler feeds this view's GestureDetector, and the detector's callbacks
 * zoom on double tap, pass taps and long presses to the tap handler, scroll the map and start
 * flings on the Scroller.
 */
package com.tencent.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

final class MapGestureView extends View implements GestureDetector.OnDoubleTapListener,
		GestureDetector.OnGestureListener {
	int flingX;
	int flingY;
	final MapView mapView;
	private MapGestureHandler touchHandler;
	boolean multiTouch;
	Scroller scroller;
	GestureDetector gestureDetector;

	public MapGestureView(MapView mapView, Context context) {
		super(context);
		this.flingX = 0;
		this.flingY = 0;
		this.touchHandler = null;
		this.multiTouch = false;
		this.mapView = mapView;
		this.gestureDetector = new GestureDetector(context, this);
		this.scroller = new Scroller(context);
	}

	/**
	 * mapView.mapContext must already be set, because the handler keeps that reference.
	 */
	public final void initTouchHandler() {
		this.touchHandler = new MapGestureHandler();
		this.touchHandler.setMapController(this.mapView.mapContext);
		this.touchHandler.setGestureDetector(this.gestureDetector);
		return;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		this.mapView.mapContext.overlayLayer.draw(canvas);
	}

	public final boolean handleTouchEvent(MotionEvent event) {
		boolean handled = false;
		switch (event.getAction() & 255) {
		case 0:
			this.multiTouch = false;
			break;
		case 5:
			this.multiTouch = true;
			break;
		default:
			break;
		}
		// Returns false unhandled when multitouch is off or initTouchHandler was never called.
		return this.mapView.multiTouchEnabled && this.touchHandler != null
				? this.touchHandler.onTouchEvent(event) : handled;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent event) {
		this.mapView.zoomHelper.zoomAt((int) event.getX(), (int) event.getY());
		return true;
	}

	@Override
	public final boolean onDoubleTapEvent(MotionEvent event) {
		return false;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
		OverlayLayer layer = this.mapView.mapContext.overlayLayer;
		// Coordinates are truncated to ints for the tap handler; returning false leaves the tap
		// unconsumed.
		layer.mapContext.tapHandler.handleTap(((int) motionEvent.getX()), ((int) motionEvent.getY()));
		int i = layer.overlays.size() - 1;
		while (true) {
			if(i < 0) {
				break;
			}
			if((layer.overlays.get(i) != null)){
				MapView view = layer.mapContext.controller.mapView;
			}
			--i;
		}

		layer = this.mapView.mapContext.overlayLayer;
		int i2;
		for (i2 = layer.overlays.size() - 1; i2 >= 0; --i2) {
			layer.overlays.get(i2);
		}

		return false;
	}

	@Override
	public final boolean onDown(MotionEvent event) {
		return true;
	}

	//甩动地图
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A running fling is stopped first so the new one starts from rest at the origin.
		if(!this.scroller.isFinished()) {
			this.scroller.forceFinished(true);
		}

		this.flingX = 0;
		this.flingY = 0;
		int fX = 3 * this.mapView.mapContext.controller.getScreenWidth();
		int fY = 3 * this.mapView.mapContext.controller.getScreenHeight();
		//缓解甩动的动画
		this.scroller.fling(0, 0, ((int) -velocityX) * 9 / 20, ((int) -velocityY) * 9 / 20, -fX, fX, -fY, fY);
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent event) {
		// Does nothing while the map context or overlay layer is absent.
		if (this.mapView.mapContext != null && this.mapView.mapContext.overlayLayer != null) {
			OverlayLayer layer = this.mapView.mapContext.overlayLayer;
			layer.mapContext.tapHandler.handleTap((int) event.getX(), (int) event.getY());
			int index = layer.overlays.size() - 1;
			while (true) {
				if (index < 0) {
					break;
				}
				if (layer.overlays.get(index) != null) {
					MapView view = layer.mapContext.controller.mapView;
				}

				--index;
			}
		}
	}

	//响应拖动手势
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		float scale = this.mapView.mapContext.controller.getScale();
		// Distances are divided by the map scale, so at scale 2 a 10-pixel drag scrolls 5; a zero
		// scale skips the division rather than producing infinity.
		if (scale != 0f) {
			distanceX /= scale;
			distanceY /= scale;
		}

		this.mapView.mapOperator.scrollBy(distanceX, distanceY);
		this.mapView.invalidate();
		return true;
	}

	@Override
	public final void onShowPress(MotionEvent event) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent event) {
		return false;
	}
}
