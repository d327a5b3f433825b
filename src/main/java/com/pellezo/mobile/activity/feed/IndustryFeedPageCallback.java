/*
 * Network callback for a page of industry news. It hands results to onFeedsLoaded with the type
 * and offset it was built with, and resets loading once the request finishes.
 */
package com.pellezo.mobile.activity.feed;

import android.view.View;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.IndustryNewsResponse;

public final class IndustryFeedPageCallback extends JsonHandler<IndustryNewsResponse> {
	final IndustryFeedActivity activity;
	private int pageType;
	private int pageOffset;

	public IndustryFeedPageCallback(IndustryFeedActivity activity, int type, int offset) {
		super();
		this.activity = activity;
		pageType = type;
		pageOffset = offset;
	}

	public final void onModelFailure(IndustryNewsResponse response) {
		super.onModelFailure(response);
		// Both failure paths end the pull-to-refresh state so the list header does not stay
		// spinning.
		activity.listView.onRefreshComplete();
	}

	public final void onModelSuccess(IndustryNewsResponse response) {
		IndustryFeedActivity.onFeedsLoaded(activity,  response, this.pageType, this.pageOffset);
	}

	public final void onRequestFinished() {
		super.onRequestFinished();
		IndustryFeedActivity.resetLoading(activity, false);
	}

	public final void onRequestFailed(Throwable throwable, String content) {
		super.onRequestFailed(throwable, content);
		// The empty view is shown only when nothing is loaded yet.
		if (activity.adapter.getCount() == 0)
			activity.noDataView.setVisibility(View.VISIBLE);
		activity.listView.onRefreshComplete();
	}
}
