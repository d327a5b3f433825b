package com.pellezo.mobile.activity.account;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.UserCardsResponse;
import com.pellezo.mobile.model.response.UserProfile;
import com.pellezo.mobile.util.PreferenceUtil;

/**
 * Guest ("tourist") login for browsing without an account. The guest's id and token are kept
 * under the touristsMode keys, which registration clears later, and also as the current userID and
 * token so that requests carry them. The login flag stays unset, so the launcher still treats the
 * user as logged out and the trial gate (TrialRegisterFilter) stays in force.
 */
public final class TouristLoginHelper {

	private TouristLoginHelper() {
	}

	public static void loginAsTourist(final LoginCallback callback) {
		String touristId = PreferenceUtil.getString("touristsModeUserID", "");
		String touristToken = PreferenceUtil.getString("touristsModeToken", "");
		// A guest account from an earlier visit is reused.
		if (!TextUtils.isEmpty(touristId) && !TextUtils.isEmpty(touristToken)) {
			store(touristId, touristToken);
			if (callback != null) {
				callback.onLogin(touristId);
			}
			return;
		}
		ApiClient.postAsync("http://api.service.example/passport/touristlogin", new RequestParams(),
				new JsonHandler<UserCardsResponse>() {
					@Override
					public void onModelSuccess(UserCardsResponse response) {
						UserProfile account = response.getAccount();
						if (account == null || TextUtils.isEmpty(account.getTitle())) {
							return;
						}
						PreferenceUtil.putString("touristsModeUserID", account.getTitle());
						PreferenceUtil.putString("touristsModeToken", account.getHeadUrl());
						store(account.getTitle(), account.getHeadUrl());
						if (callback != null) {
							callback.onLogin(account.getTitle());
						}
					}
				});
	}

	private static void store(String userId, String token) {
		PreferenceUtil.putString("userID", userId);
		PreferenceUtil.putString("token", token);
		PreferenceUtil.commit();
		ApiClient.setToken(token);
	}

	/** True while the app runs under a guest account rather than a registered one. */
	public static boolean isTourist() {
		String touristId = PreferenceUtil.getString("touristsModeUserID", "");
		return !TextUtils.isEmpty(touristId)
				&& touristId.equals(PreferenceUtil.getString("userID", ""))
				&& !"1".equals(PreferenceUtil.getString("login", "0"));
	}
}
