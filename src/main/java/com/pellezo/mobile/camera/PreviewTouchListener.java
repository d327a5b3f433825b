/*
 * Consumes every touch on CameraActivity's preview layout, the panel showing a taken shot, so
 * those touches go no further.
 */
package com.pellezo.mobile.camera;

import android.view.MotionEvent;
import android.view.View;

final class PreviewTouchListener implements View.OnTouchListener {
    final CameraActivity activity;

    PreviewTouchListener(CameraActivity mainActivity) {
        activity = mainActivity;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
