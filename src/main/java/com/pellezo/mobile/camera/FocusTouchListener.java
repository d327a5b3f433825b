/*
 * Focuses the camera where a finger lifts off the preview surface, passing the touch position to
 * CameraActivity.focusOnTouch.
 */
package com.pellezo.mobile.camera;

import android.view.MotionEvent;
import android.view.View;

final class FocusTouchListener implements View.OnTouchListener {
    final CameraActivity activity;

    FocusTouchListener(CameraActivity mainActivity) {
        activity = mainActivity;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                activity.focusOnTouch(motionEvent.getX(), motionEvent.getY());
                break;
        }
        // Returning true for every event, ACTION_DOWN included, keeps the gesture coming here so
        // that ACTION_UP arrives.
        return true;
    }
}
