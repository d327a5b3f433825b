/*
 * Reacts to the end of an image load for one feed picture. On failure it keeps the grey
 * placeholder at the requested box size. On success it clears the background and resizes the
 * container and image, turning the box when the picture's orientation differs from it.
 */
package com.pellezo.mobile.activity.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pellezo.mobile.R;
import com.pellezo.mobile.util.ViewUtils;

public final class FeedImageLoadListener implements ImageLoadingListener {
    private ViewGroup group;
    private int width;
    private int height;
    private Context context;
    private ImageView imageView;
    
    public FeedImageLoadListener(Context context, ViewGroup group, int width,
            int height, ImageView imageView) {
        this.group = group;
        this.width = width;
        this.height = height;
        this.context = context;
        this.imageView = imageView;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        group.setBackgroundColor(context.getResources().getColor(
                R.color.grey_divide_line));
        // Same box as before loading, but with the last flag set to true.
        ViewUtils.setImageSize(imageView, width, height, true);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        group.setBackgroundColor(context.getResources().getColor(
                R.color.transparent));
        // Swaps width and height when the bitmap is landscape and the box portrait, or the
        // reverse; for example, a 400x300 bitmap in a 200x300 box gives a 300x200 box. Square
        // bitmaps or square boxes keep the given size.
        if ((loadedImage.getWidth() - loadedImage.getHeight() > 0 && width
                - height < 0)
                || (loadedImage.getWidth() - loadedImage.getHeight() < 0 && width
                        - height > 0)) {
            ViewUtils.setGroupSize(group, height, width);
            ViewUtils.setImageSize(imageView, height, width, false);
        } else {
            ViewUtils.setGroupSize(group, width, height);
            ViewUtils.setImageSize(imageView, width, height, false);
        }
    }
    
    @Override
    public final void onLoadingCancelled(String imageUri, View view) {

    }
}
