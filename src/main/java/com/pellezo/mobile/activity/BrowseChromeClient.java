/*
 * Feeds WebView load progress and page titles back into a BaseWebViewActivity, updating its
 * progress bar and, when the activity allows it, its page title.
 */
package com.pellezo.mobile.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class BrowseChromeClient extends WebChromeClient {
    final BaseWebViewActivity browseActivity;

    BrowseChromeClient(BaseWebViewActivity browseActivity) {
        this.browseActivity = browseActivity;
    }

    /**
     * The bar is hidden once progress reaches 100, and this method never makes it visible again
     * for a later load.
     */
    @Override
    public final void onProgressChanged(WebView view, int progress) {
        browseActivity.progressBar.setProgress(progress);
        if (progress >= 100) {
            browseActivity.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Titles reported by the page are dropped unless the activity's titleEnabled flag is set.
     */
    @Override
    public final void onReceivedTitle(WebView view, String title) {
        if (browseActivity.titleEnabled) {
            browseActivity.setPageTitle(title);
        }
    }

}
