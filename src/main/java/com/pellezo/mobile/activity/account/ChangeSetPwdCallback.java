/*
 * Ends the set-password step of the mobile-change flow. On success the response's account fields
 * become the stored session and the API token, and the profile claims are saved before the screen
 * is chosen.
 */
package com.pellezo.mobile.activity.account;

import android.app.Activity;
import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.activity.MainActivity;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserCardsResponse;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ProfileCompletionHelper;
import com.pellezo.mobile.util.ToastUtil;

/**
 * Handles the set-password response. Failure toasts the server message. Success stores the
 * returned credentials and closes the host activity when the fragment is still attached.
 */
final class ChangeSetPwdCallback extends JsonHandler<UserCardsResponse> {
	final MobileChangeSetPwdFragment fragment;

		ChangeSetPwdCallback(MobileChangeSetPwdFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onModelFailure(UserCardsResponse userCardsResponse) {
			ToastUtil.showMessageWithDuration(JwApplication.getInstance(),
					userCardsResponse.getMessage(), Toast.LENGTH_SHORT);
		}

		@Override
		public void onModelSuccess(UserCardsResponse userCardsResponse) {
			// The account's title field is stored as the user ID and its head-URL field as the
			// token. The same token goes to ApiClient so later requests carry it.
			PreferenceUtil.put("userID",
					userCardsResponse.getAccount().getTitle());
			PreferenceUtil.put("token", userCardsResponse
					.getAccount().getHeadUrl());
			ApiClient.setToken(userCardsResponse.getAccount().getHeadUrl());
			ProfileCompletionHelper.saveClaimedData(userCardsResponse);
			final Activity activity = fragment.getActivity();
			// A nonzero age completes the login: the main screen starts if the fragment is still
			// attached, and the "login" flag is set to "1". With age 0 neither happens, but the
			// activity still finishes.
			if (userCardsResponse.getAccount().getAge() != 0) {
				if (activity != null) {
					MainActivity.start(activity);
				}
				PreferenceUtil.put("login", "1");
			}
            // One commit persists every put above, the login flag included.
            PreferenceUtil.commit();
			if (activity != null) {
				activity.finish();
			}
		}
	}
