/*
 * Runs CameraActivity.uploadCardImage on its own thread, so the upload does not block the UI
 * thread.
 */
package com.pellezo.mobile.camera;

final class UploadThread extends Thread {
    final CameraActivity activity;

    UploadThread(CameraActivity mainActivity) {
        activity = mainActivity;
    }

    public final void run() {
        activity.uploadCardImage();
    }
}
