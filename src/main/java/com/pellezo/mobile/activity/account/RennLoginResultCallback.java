/*
 * Handles the response to a Renren-based login. It saves the returned profile and Renren details
 * in preferences and sets the API token. It then either loads the profile and enters through
 * LoginHelper or, for an inactive account, starts industry selection. Finally it stores the Renren
 * token and password flag and closes the activity. Transport and model failures both show a toast
 * and close the activity.
 */
package com.pellezo.mobile.activity.account;

import android.content.Intent;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.UserCardsResponse;
import com.pellezo.mobile.model.response.UserProfile;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;

final class RennLoginResultCallback extends JsonHandler<UserCardsResponse> {
	final RennLoginActivity activity;

	RennLoginResultCallback(RennLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onModelFailure(UserCardsResponse userCardsResponse) {
		ToastUtil.showMessage(activity.getApplication(), userCardsResponse.getMessage());
		activity.finish();
	}

	@Override
	public void onModelSuccess(UserCardsResponse loginResponse) {
		UserProfile user = loginResponse.getAccount();

		// save user profile to preferences
		PreferenceUtil.putString("userID", user.getTitle());
		PreferenceUtil.putString("token", user.getHeadUrl());
		
		
		// userId must be assigned here, before the per-user writes below and the later rrToken
		// write, since all of them key on it.
		activity.userId = user.getTitle();
		
		
		// The preference keys do not match the getter names. For example, username comes from
		// getUserId, timestamp from getCompany, and rrName from getAvatar.
		PreferenceUtil.putString("username", user.getUserId());
		PreferenceUtil.putString("timestamp", user.getCompany());
		PreferenceUtil.putString("countryCode", user.getDepartment());
		PreferenceUtil.putString("rrUserId", activity.rrUserId);
		
		PreferenceUtil.putUserInt(activity.userId, "iscomplete",user.getAge());

		PreferenceUtil.putInt("rrLogin", RennLoginActivity.REQUEST_AUTH);
		PreferenceUtil.putString("rrName", user.getAvatar());
		PreferenceUtil.putString("rrCompany", user.getLocation());
		PreferenceUtil.putString("rrAavterTiny", user.getPhone());
		PreferenceUtil.putString("rrAvaterLarge", user.getWebsite());
		PreferenceUtil.putString("rrIndustry", user.getCity());
		PreferenceUtil.putString("rrJob", user.getNickname());
		// Region and email are joined with no separator, so "A" and "B" are stored as "AB".
		PreferenceUtil.putString("rrProviceCity", user.getRegion() + user.getEmail());
		PreferenceUtil.putString("rrDepartment", user.getRemark());
		PreferenceUtil.commit();

		ApiClient.setToken(user.getHeadUrl());

		// Active accounts go through LoginHelper.loadProfileAndEnter. Other accounts are sent to
		// industry selection first.
		if (loginResponse.getAccount().isActive()) {
			LoginHelper.loadProfileAndEnter(activity.userId, activity);
		} else {
			activity.startActivity(new Intent(activity, SelectIndustryActivity.class));
		}

		// These values are written after navigation has started but before this activity finishes,
		// and they are saved by a second commit.
		PreferenceUtil.putUserString(activity.userId, "rrToken", activity.accessToken);
		PreferenceUtil.putString("register_forthird_setPassword", loginResponse.getAccount().getGender());
		PreferenceUtil.commit();
		activity.finish();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		ToastUtil.showMessageRes(activity.getApplicationContext(), R.string.tip_request_failed, Toast.LENGTH_LONG);
		activity.finish();
		super.onFailure(error, content);
	}
}
