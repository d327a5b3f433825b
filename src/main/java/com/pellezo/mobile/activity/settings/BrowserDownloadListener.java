/*
 * Turns a download started in the recommendation web view into an ACTION_VIEW intent for the
 * download URL. Another app handles it when one can; otherwise a short browser-unavailable toast
 * is shown.
 */
package com.pellezo.mobile.activity.settings;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.ToastUtil;

final class BrowserDownloadListener implements DownloadListener {

	final AppRecommendActivity activity;

	BrowserDownloadListener(AppRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// This check runs first because starting an intent that no app resolves throws
		// ActivityNotFoundException.
		if (AppRecommendActivity.canHandleIntent(activity, intent)) {
			activity.startActivity(intent);
		} else {
			ToastUtil.showMessageWithDuration(activity.getApplicationContext(),
					activity.getString(R.string.browserUnavailable), Toast.LENGTH_SHORT);
		}
	}

}
