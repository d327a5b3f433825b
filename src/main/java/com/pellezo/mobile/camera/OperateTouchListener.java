/*
 * Consumes every touch on CameraActivity's operate layout, so those touches are not passed on to
 * other views.
 */
package com.pellezo.mobile.camera;

import android.view.MotionEvent;
import android.view.View;

final class OperateTouchListener implements View.OnTouchListener {
    final CameraActivity activity;

    OperateTouchListener(CameraActivity mainActivity) {
        activity = mainActivity;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
