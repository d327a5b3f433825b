package com.pellezo.mobile.activity.profile;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellezo.mobile.R;

final class CardImageListener implements com.nostra13.a.b.a.d {
	
	final ProgressBar progressBar;
	final TextView textView;
	final LinearLayout layout;
	final ClaimCardActivity$LeadPageFragment fragment;

	CardImageListener(ClaimCardActivity$LeadPageFragment fragment, ProgressBar progressBar, TextView textView, LinearLayout layout) {
		this.fragment = fragment;
		this.progressBar = progressBar;
		this.textView = textView;
		this.layout = layout;
	}
	
	@Override
	public final void a(String imageUri) {
		
	}

	/**
	 * The overload that takes a failure reason hides the progress bar and shows the load-failed
	 * text.
	 */
	@Override
	public final void a(String imageUri, com.nostra13.a.b.a.a_2 failReason) {
		progressBar.setVisibility(View.GONE);
		textView.setText(R.string.loadfailed);
	}

	/**
	 * When a bitmap arrives, the whole layout is hidden, so the progress bar needs no separate
	 * change here.
	 */
	@Override
	public final void a(String imageUri, View view,
			Bitmap loadedImage) {
		layout.setVisibility(View.GONE);
	}

	@Override
	public final void b(String imageUri) {
		
	}

}
