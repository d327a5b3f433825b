/*
 * Resizes the bridge's WebView to a height reported by page JavaScript, and runs through View.post
 * so the layout change happens on the UI thread.
 */
package com.pellezo.mobile.feed;

import android.view.ViewGroup;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.util.Logger;

final class ContentHeightUpdater implements Runnable {
	final NewsWebBridge bridge;
	final int height;

	ContentHeightUpdater(NewsWebBridge bridge, int height) {
		this.bridge = bridge;
		this.height = height;
	}

	@Override
	public final void run() {
		ViewGroup.LayoutParams lp = bridge.webView.getLayoutParams();
		// Multiplies by the application's density, so 500 at density 2.0 gives 1000; the cast
		// drops any fraction.
		lp.height = (int) (JwApplication.getInstance().getDensity() * height);
		Logger.debug("NewsHtml","setContentHeight() : " + lp.height);
		bridge.webView.setLayoutParams(lp);
	}
}
