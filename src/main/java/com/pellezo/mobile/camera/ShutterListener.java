/*
 * Shutter callback that CameraActivity passes to Camera.takePicture; onShutter takes no action.
 */
package com.pellezo.mobile.camera;

import android.hardware.Camera;

final class ShutterListener implements Camera.ShutterCallback {
    final CameraActivity activity;

    ShutterListener(CameraActivity mainActivity) {
        activity = mainActivity;
    }

    public final void onShutter() {
    }
}
