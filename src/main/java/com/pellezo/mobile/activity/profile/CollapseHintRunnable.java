/*
 * Hides an image view when its paired text view lays out to fewer than two lines.
 */
package com.pellezo.mobile.activity.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class CollapseHintRunnable implements Runnable {
    final PublicProfileFragment fragment;
    final TextView textView;
    final ImageView imageView;

    CollapseHintRunnable(PublicProfileFragment publicprofilefragment, TextView textview, ImageView imageview) {
        fragment = publicprofilefragment;
        textView = textview;
        imageView = imageview;
    }

    @Override
    public final void run() {
        // getLineCount reflects the last layout pass; before any layout it returns 0, which also
        // hides the image.
        if (textView.getLineCount() < 2)
            imageView.setVisibility(View.GONE);
    }
}
