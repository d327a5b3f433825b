/*
 * Receives the JPEG of a shot taken by CameraActivity, saves it compressed, and switches the
 * screen to show it.
 */
package com.pellezo.mobile.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.ImageFileUtil;

import java.io.File;

final class JpegPictureListener implements Camera.PictureCallback {
    final CameraActivity activity;

    JpegPictureListener(CameraActivity mainActivity) {
        activity = mainActivity;
    }

    public final void onPictureTaken(byte data[], Camera camera) {
        // compressBytes is given bounds of 1024 by 1024; a null result closes the activity instead
        // of showing anything.
        File dstFile = ImageFileUtil.compressBytes(activity, data, 1024, 1024);
        if (dstFile != null) {
            activity.imagePath = dstFile.getAbsolutePath();
            Bitmap bitmap;
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inSampleSize = 1;
            bitmap = BitmapFactory.decodeFile(activity.imagePath, opt);
            activity.previewBitmap = bitmap;
            ((ImageView) activity.findViewById(R.id.showimage)).setImageBitmap(activity.previewBitmap);
            // Showing previewLayout puts the shot over the camera screen, and the preview stays
            // stopped until reshoot restarts it.
            activity.previewLayout.setVisibility(View.VISIBLE);
            activity.camera.stopPreview();
        } else {
            activity.finish();
        }
    }
}
