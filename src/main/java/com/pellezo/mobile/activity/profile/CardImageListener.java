/*
 * Drives a card's loading placeholder from image-loader callbacks. On success the whole
 * placeholder layout is hidden. On failure only the spinner is hidden, and its text switches to
 * the load-failed message. Start and cancel leave the views unchanged.
 */
package com.pellezo.mobile.activity.profile;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pellezo.mobile.R;

final class CardImageListener implements ImageLoadingListener {
	
	final ProgressBar progressBar;
	final TextView textView;
	final LinearLayout layout;
	/**
	 * The fragment is stored, but none of the callbacks read it.
	 */
	final LeadPageFragment fragment;

	CardImageListener(LeadPageFragment fragment, ProgressBar progressBar, TextView textView, LinearLayout layout) {
		this.fragment = fragment;
		this.progressBar = progressBar;
		this.textView = textView;
		this.layout = layout;
	}
	
	/**
	 * Start and cancel do nothing, so a cancelled load leaves the spinner and its text as they
	 * were.
	 */
	@Override
	public final void onLoadingStarted(String imageUri, View view) {
		
	}

	/**
	 * A failed load hides the progress bar and shows the load-failed text.
	 */
	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		progressBar.setVisibility(View.GONE);
		textView.setText(R.string.loadfailed);
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		layout.setVisibility(View.GONE);
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
		
	}

}
