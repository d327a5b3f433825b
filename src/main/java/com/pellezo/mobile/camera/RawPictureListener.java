/*
 * Raw picture callback that CameraActivity passes to Camera.takePicture; it ignores the data,
 * since the JPEG callback handles the shot.
 */
package com.pellezo.mobile.camera;

import android.hardware.Camera;

final class RawPictureListener implements Camera.PictureCallback {
    final CameraActivity activity;

    RawPictureListener(CameraActivity mainActivity) {
        activity = mainActivity;
    }

    public final void onPictureTaken(byte data[], Camera camera) {
    }
}
