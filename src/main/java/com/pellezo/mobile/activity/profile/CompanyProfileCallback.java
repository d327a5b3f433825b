/*
 * Loads a company profile into CompanyProfileDetailActivity: a reply that carries a user is stored
 * on the activity and bound, and both network and server failures call updateBottomState(true)
 * before the base handler.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.CompanyProfileResponse;

final class CompanyProfileCallback extends JsonHandler<CompanyProfileResponse> {
	CompanyProfileCallback(CompanyProfileDetailActivity companyprofiledetailactivity, Activity activity1, boolean flag) {
		super(activity1, true);
		activity = companyprofiledetailactivity;
	}

	final CompanyProfileDetailActivity activity;

	@Override
	public final void onRequestFailed(Throwable throwable, String s) {
		activity.updateBottomState(true);
		super.onRequestFailed(throwable, s);
	}

	@Override
	public final void onModelFailure(CompanyProfileResponse response) {
		activity.updateBottomState(true);
		super.onModelFailure(response);
	}

	@Override
	public final void onModelSuccess(CompanyProfileResponse response) {
		activity.user = response.getUser();
		// A reply without a user sets activity.user to null and skips bindProfile, and
		// updateBottomState is not called on this path.
		if (activity.user != null)
			activity.bindProfile();
	}
}
