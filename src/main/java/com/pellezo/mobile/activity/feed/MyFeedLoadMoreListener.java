/*
 * Pull-to-refresh listener that hides the footer and requests feeds again with arguments "0", "0",
 * null and 50.
 */
package com.pellezo.mobile.activity.feed;

import android.view.View;

import com.pellezo.mobile.view.OnRefreshListener;

final class MyFeedLoadMoreListener implements OnRefreshListener {
	
	final MyFeedActivity activity;

	MyFeedLoadMoreListener(MyFeedActivity activity) {
		this.activity = activity;
	}

	public final void onRefresh() {
		activity.footerView.setVisibility(View.GONE);
		MyFeedActivity.requestFeeds(activity, "0", "0", null, 50);
	}
}
