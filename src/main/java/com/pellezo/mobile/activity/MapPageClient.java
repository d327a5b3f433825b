/*
 * Closes MapViewActivity's loading dialog through dismissDialogSafely when the WebView reports
 * that a page has finished loading.
 */
package com.pellezo.mobile.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MapPageClient extends WebViewClient {

    final MapViewActivity activity;

    MapPageClient(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.dismissDialogSafely(activity.loadingDialog);
    }

}
