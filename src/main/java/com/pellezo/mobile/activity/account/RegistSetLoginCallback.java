/*
 * Handles the login response that follows registration. On success it stores the user id, token,
 * phone number and completion flag in preferences and sets the API token. If the user was in
 * tourist mode, it also clears the tourist keys and that user's cached feed rows. It then opens
 * industry selection and closes the host activity. On failure it shows the server message, and for
 * status 108 it first tells the navigator to select this fragment's position.
 */
package com.pellezo.mobile.activity.account;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.FeedDao;
import com.pellezo.mobile.model.response.UserCardsResponse;
import com.pellezo.mobile.model.response.UserProfile;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ProfileCompletionHelper;
import com.pellezo.mobile.util.ToastUtil;

final class RegistSetLoginCallback extends JsonHandler<UserCardsResponse> {
	final RegistSetFragment owner;
	final String touristsToken;

	RegistSetLoginCallback(RegistSetFragment owner, Fragment fragment, boolean autoRetry, String touristsToken) {
		super(fragment, false);
		this.owner = owner;
		this.touristsToken = touristsToken;
	}

	@Override
	public void onModelFailure(UserCardsResponse userResponse) {
		// The status is compared as text, so only a numeric 108 matches. The base handler still
		// receives the response afterwards.
		if (String.valueOf(userResponse.getStatus()).equals("108")) {
			owner.navigator.onSelected(owner.position);
		}
		ToastUtil.showMessageWithDuration(owner.getActivity(), userResponse.getMessage(), Toast.LENGTH_SHORT);

		super.onModelFailure(userResponse);
	}

	@Override
	public void onModelSuccess(UserCardsResponse loginResponse) {
		UserProfile userProfile = loginResponse.getAccount();
		// The user id is taken from the profile's title and the token from its head URL. That same
		// head URL value is then given to ApiClient as the request token.
		PreferenceUtil.putString("userID", userProfile.getTitle());
		PreferenceUtil.putString("token", userProfile.getHeadUrl());
		PreferenceUtil.putString("username", owner.phone);
		// The completion flag is stored per user, keyed by that same title-based id, with the
		// profile's age value.
		PreferenceUtil.putUserInt(userProfile.getTitle(), "iscomplete", userProfile.getAge());
		PreferenceUtil.commit();
		ApiClient.setToken(userProfile.getHeadUrl());

		ProfileCompletionHelper.saveClaimedData(loginResponse);

		// Clean tourist user's information
		if (!TextUtils.isEmpty(touristsToken)) {
			PreferenceUtil.remove("touristsModeToken");
			PreferenceUtil.remove("touristsModeUserID");
			PreferenceUtil.remove("touristsindustryid");
			PreferenceUtil.remove("touristsindustryidtemp");
			PreferenceUtil.remove("tourists_industryid_change");

			PreferenceUtil.putStringValue(owner.getUserId(), "READ_TYPE");
			PreferenceUtil.putStringValue(owner.getUserId(), "FEED_LAST_UPDATE_TIMESTAMP4");
			PreferenceUtil.commit();
			// Removes cached feed rows whose userid column equals the fragment's current user id.
			FeedDao.deleteFeeds(owner.getActivity(), "userid=?", new String[] { owner.getUserId() });

		}

		// The response arrives asynchronously, so the fragment may be detached or its activity
		// already finishing. Both cases skip navigation rather than start an activity from a dead
		// host.
		if (owner.getActivity() != null && !owner.getActivity().isFinishing()) {
			
			owner.startActivity(new Intent(owner.getActivity(), SelectIndustryActivity.class));
			owner.getActivity().finish();
		}
	}
}
