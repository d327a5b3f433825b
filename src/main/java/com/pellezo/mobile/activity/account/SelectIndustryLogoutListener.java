/*
 * Logs the user out from the industry-selection dialog. It posts "back_to_land_page" on the
 * default EventBus, resets the login, user id, token and Renren login preferences, and then resets
 * the lead step in a second commit. Last, it finishes the activity.
 */
package com.pellezo.mobile.activity.account;

import android.content.DialogInterface;

import com.pellezo.mobile.util.PreferenceUtil;

final class SelectIndustryLogoutListener implements DialogInterface.OnClickListener {
	final SelectIndustryActivity activity;

	SelectIndustryLogoutListener(SelectIndustryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// The event is posted before any preference is cleared, so subscribers receive it while
		// the old values are still stored.
		de.greenrobot.event.EventBus.getDefault().post("back_to_land_page");
		PreferenceUtil.putString("login", "0");
		PreferenceUtil.putString("userID", "");
		PreferenceUtil.putString("token", "");
		PreferenceUtil.putInt("rrLogin", RennLoginActivity.REQUEST_NONE);
		PreferenceUtil.putStringValue(PreferenceUtil.getString("touristsModeUserID", ""), "touristsModeFollowUIDs");

		PreferenceUtil.putUserInt(PreferenceUtil.getString("userID", ""), "READ_TYPE", 0);
		PreferenceUtil.commit();
		// The lead step is reset to 0 and committed separately, after the earlier commit.
		PreferenceUtil.putInt("current_lead_step", 0);
		PreferenceUtil.commit();
		activity.finish();
	}
}
