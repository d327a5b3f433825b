/*
 * Pull-to-refresh listener that hides the footer and reloads industry feeds through refreshFeeds
 * with arguments 0, 50 and null.
 */
package com.pellezo.mobile.activity.feed;

import android.view.View;

import com.pellezo.mobile.view.OnRefreshListener;

final class IndustryFeedRefreshListener implements OnRefreshListener {
	final IndustryFeedActivity activity;
	
	IndustryFeedRefreshListener(IndustryFeedActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onRefresh() {
		activity.footerView.setVisibility(View.GONE);
		IndustryFeedActivity.refreshFeeds(activity, 0, 50, null);
	}
}
