/*
 * Receives Universal Image Loader callbacks for the second URL of a PhotoPagerAdapter page. Every
 * callback body is empty, so start, completion, failure and cancellation cause no action here. The
 * adapter reference is only kept.
 */
package com.pellezo.mobile.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class ImageLoadListener implements ImageLoadingListener {

    final PhotoPagerAdapter adapter;

    ImageLoadListener(PhotoPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }

}
