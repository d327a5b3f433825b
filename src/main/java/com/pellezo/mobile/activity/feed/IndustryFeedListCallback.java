/*
 * Network callback for one page of industry focus feeds. It keeps the page type and offset it was
 * created with and passes them, with the response, to the activity's onFeedsLoaded.
 */
package com.pellezo.mobile.activity.feed;

import android.view.View;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.IndustryFocusResponse;

public final class IndustryFeedListCallback extends JsonHandler<IndustryFocusResponse> {
	final IndustryFeedActivity activity;
	private int pageType;
	private int pageOffset;	

	public IndustryFeedListCallback(IndustryFeedActivity activity, int type, int offset) {
		super();
		this.activity = activity;
		pageType = type;
		pageOffset = offset;
	}

	public final void onModelSuccess(IndustryFocusResponse response) {
		IndustryFeedActivity.onFeedsLoaded(activity, response , this.pageType, this.pageOffset);
	}

	public final void onRequestFinished() {
		super.onRequestFinished();
		// Calls resetLoading once the base finish handling is done.
		IndustryFeedActivity.resetLoading(activity, false);
	}

	public final void onRequestFailed(Throwable throwable, String content) {
		super.onRequestFailed(throwable, content);
		// The empty-state view appears only if the adapter has no items, so a failed load never
		// hides feeds already shown.
		if (activity.adapter.getCount() == 0)
			activity.noDataView.setVisibility(View.VISIBLE);
	}
}
