/*
 * Completes a Weibo login against the app server. Model failures and request errors toast and
 * finish the activity. Success stores the account fields as session preferences, sets the API
 * token and saves the profile claims. Active accounts then load their profile and enter, while
 * inactive ones go to industry selection. After routing starts, the SDK values and the third-party
 * password flag are stored, and the activity finishes on every path.
 */
package com.pellezo.mobile.activity.account;

import android.content.Intent;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserCardsResponse;
import com.pellezo.mobile.model.response.UserProfile;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ProfileCompletionHelper;
import com.pellezo.mobile.util.ToastUtil;

final class WeiboLoginCallback extends JsonHandler<UserCardsResponse> {
	final OauthActivity4Scope scope;

		WeiboLoginCallback(OauthActivity4Scope scope, String weiboUid) {
			this.scope = scope;
			this.weiboUid = weiboUid;
		}

		final String weiboUid;

		@Override
		public void onModelFailure(UserCardsResponse baseResponse) {
			String failedMessage = scope.getApplication().getString(
					R.string.tip_weibo_login_failed);
			ToastUtil.showMessageWithDuration(scope.getApplication(),
					failedMessage, Toast.LENGTH_SHORT);
			scope.finish();
		}

		@Override
		public void onModelSuccess(UserCardsResponse userCardsResponse) {
			final UserProfile userProfile = userCardsResponse.getAccount();
			// Response fields map to keys as follows: title to userID, head URL to token, userId
			// to username, company to timestamp, department to countryCode.
			PreferenceUtil.put("userID",
					userProfile.getTitle());
			PreferenceUtil.put("token",
					userProfile.getHeadUrl());
			// userId3 is set before any putForUser call here, because those keys depend on it.
			scope.userId3 = userProfile.getTitle();
			scope.saveUserName(weiboUid);
			PreferenceUtil.put("username",
					userProfile.getUserId());
			// timestamp
			PreferenceUtil.put("timestamp",
					userProfile.getCompany());
			PreferenceUtil.put("countryCode",
					userProfile.getDepartment());
			PreferenceUtil.put("weibo_uid", scope.sinaUserId);
			PreferenceUtil.putForUser(scope.userId3,
					"iscomplete",
					userProfile.getAge());
            // Committed before routing, so screens started next can read the new session.
            PreferenceUtil.commit();
			// token
			ApiClient.setToken(userProfile.getHeadUrl());
			ProfileCompletionHelper.saveClaimedData(userCardsResponse);

			if (userCardsResponse.getAccount().isActive()) {
				LoginHelper.loadProfileAndEnter(userProfile.getTitle(), scope);
			} else {
				scope.startActivity(new Intent(scope,
						SelectIndustryActivity.class));
			}
			PreferenceUtil.putForUser(scope.userId3,
					"sina_token",
					OauthActivity4Scope.weiboSdk.b());
			PreferenceUtil.putForUser(scope.userId3,
					"token_valid",
					OauthActivity4Scope.weiboSdk.d());
			PreferenceUtil.put(
					"register_forthird_setPassword",
					userCardsResponse.getAccount().getGender());
            PreferenceUtil.commit();
			// A score of 1 also opens the bind fragment before the activity finishes.
			if (userProfile.getScore() == 1) {
				scope.openBingFragment();
			}
			scope.finish();
		}

		@Override
		public void onRequestFailed(Throwable t, String strMsg) {
			ToastUtil.showMessageRes(scope.getApplicationContext(),
					R.string.tip_request_failed, Toast.LENGTH_LONG);
			scope.finish();
			super.onRequestFailed(t, strMsg);
		}
	}
