package com.tencent.mapapi.map;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Stand-in for the map SDK's map view (the tile renderer can't be had): a plain view that keeps
 * the centre, the zoom and the overlays, projects points (d()), draws the overlays through
 * MapGestureView and takes its gestures, and refreshes itself every refreshInterval while shown.
 * Short names the app calls: a(enabled) turns gestures on, b() the operator, c() the overlays.
 */
public class MapView extends FrameLayout {
	final MapContext mapContext = new MapContext();
	final MapController zoomHelper;
	final MapController animator;
	final d mapOperator;
	/** gestures are handled only after a(true) */
	boolean multiTouchEnabled = false;
	Handler refreshHandler;
	final Runnable refreshRunnable = new RefreshTask(this);
	long refreshInterval = 1000L;
	private final MapGestureView gestureView;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		MapController controller = new MapController(this);
		mapContext.controller = controller;
		mapContext.tapHandler = controller;
		mapContext.camera = new MapCamera(this);
		mapContext.overlayLayer = new OverlayLayer(mapContext);
		zoomHelper = controller;
		animator = controller;
		mapOperator = new d(mapContext);
		gestureView = new MapGestureView(this, context);
		gestureView.initTouchHandler();
		addView(gestureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void a(boolean enabled) {
		multiTouchEnabled = enabled;
	}

	public d b() {
		return mapOperator;
	}

	public List<Overlay> c() {
		return mapContext.overlayLayer.overlays;
	}

	public k d() {
		return mapContext.controller.projection;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureView.handleTouchEvent(event);
	}

	void refreshMap() {
		gestureView.postInvalidate();
	}

	void invalidateMap() {
		gestureView.invalidate();
	}

	void postInvalidateMap() {
		gestureView.postInvalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		refreshRunnable.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		if (refreshHandler != null) {
			refreshHandler.removeCallbacks(refreshRunnable);
		}
		super.onDetachedFromWindow();
	}
}
