/*
 * Clickable span in CompanyProfileDetailActivity that opens IndustryFeedActivity for one industry,
 * passing ACTION_KEY_INDUSTRY as 1 and the span's id under industry_id.
 */
package com.pellezo.mobile.activity.profile;

import android.content.Intent;

import com.pellezo.mobile.activity.feed.IndustryFeedActivity;
import com.pellezo.mobile.view.NoLineClickForeGroundSpan;

final class IndustrySpan extends NoLineClickForeGroundSpan {
	final CompanyProfileDetailActivity activity;
	final String industryId;

	IndustrySpan(CompanyProfileDetailActivity companyprofiledetailactivity, int i, String s) {
		super(-1);
		activity = companyprofiledetailactivity;
		industryId = s;
	}

	@Override
	public final void onClick() {
		Intent intent = new Intent(activity, IndustryFeedActivity.class);
		intent.putExtra("ACTION_KEY_INDUSTRY", 1);
		intent.putExtra("industry_id", industryId);
		activity.startActivity(intent);
	}
}
