package com.pellezo.mobile.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.a.b.a.a_2;
import com.nostra13.a.b.a.d;

/**
 * Passed along with a page's second url. Every callback is empty.
 */
final class ImageLoadListener implements d {

    final PhotoViewActivity$PhotoPagerAdapter adapter;

    ImageLoadListener(PhotoViewActivity$PhotoPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void a(String imageUri) {
    }

    @Override
    public final void a(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public final void a(String imageUri, a_2 failReason) {
    }

    @Override
    public final void b(String imageUri) {
    }

}
