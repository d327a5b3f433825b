/*
 * Reacts to image-loader events for the full-screen chat image. On failure it dismisses the
 * progress dialog and shows a long toast. On success it dismisses the dialog and refreshes the
 * zoom attacher, but only if the activity is still open and has its image view. For a URI
 * containing ".gif" it then opens the disk-cached file and assigns and starts gifDecoder, the
 * field that GifPlayerThread and GifRedrawHandler read. Start and cancel events are ignored.
 */
package com.pellezo.mobile.activity.chat;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pellezo.mobile.R;
import com.pellezo.mobile.util.ImageFileUtil;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;

final class ImageLoadListener implements ImageLoadingListener {
    final ChatImageActivity activity;

    ImageLoadListener(ChatImageActivity activity) {
        this.activity = activity;
    }

    public final void onLoadingStarted(String imageUri, View view) {
    }

    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        ToastUtil.showMessageWithDuration(this.activity, this.activity.getString(R.string.loadfailed), Toast.LENGTH_LONG);
    }

    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // When the activity is finishing or has no image view, nothing is done, not even
        // dismissing the progress dialog.
        if (!this.activity.isFinishing() && this.activity.imageView != null) {
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
            // Decoding starts only when the zoom attacher exists and the URI contains ".gif". It
            // reads the cached file found by that URI's cache key.
            if (this.activity.photoAttacher != null) {
                this.activity.photoAttacher.update();
                if (imageUri.contains(".gif")) {
                    // If the cache has no file for the key, the File is null or missing and the
                    // FileInputStream constructor throws. The catch only logs that, and gifDecoder
                    // keeps its previous value.
                    File cachedFile = ImageLoader.getInstance().getDiskCache().get(ImageFileUtil.getCacheKey(imageUri));
                    try {
                        this.activity.gifDecoder = new com.ant.liao.b(new FileInputStream(cachedFile), this.activity);
                        this.activity.gifDecoder.start();
                    } catch (Exception e) {
                        Logger.debugWithException("ChatImageActivity", "gif decode exception", e);
                    }
                }
            }
           
        }
    }

    public final void onLoadingCancelled(String imageUri, View view) {
    }
}
