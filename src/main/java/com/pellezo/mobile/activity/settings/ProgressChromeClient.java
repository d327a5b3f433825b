/*
 * Feeds page load progress, from 0 to 100, into the recommendation screen's progress bar and hides
 * the bar once loading reaches 100.
 */
package com.pellezo.mobile.activity.settings;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {

	final AppRecommendActivity activity;

	ProgressChromeClient(AppRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		if (newProgress >= 100) {
			activity.progressBar.setVisibility(View.GONE);
		}
	}

}
