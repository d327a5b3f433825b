/*
 * Loads the signed-in user's profile after login and picks the next screen. Both kinds of failure
 * still enter the main screen, and a model failure also shows a network-error toast. On success
 * the screen is chosen first; then the user row is inserted or updated locally and the profile is
 * marked as loaded for that user.
 */
package com.pellezo.mobile.activity.account;

import android.app.Activity;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.User;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserDetailResponse;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;

final class ProfileLoadCallback extends JsonHandler<UserDetailResponse> {
	final String userId;
	final Activity activity;

		ProfileLoadCallback(Activity parentActivity, boolean cancelable,
				Activity activity, String userId) {
			// The base handler gets parentActivity and true. The activity field is the one used
			// for navigation and database access.
			super(parentActivity, true);
			this.activity = activity;
			this.userId = userId;
		}

		@Override
		public void onModelFailure(UserDetailResponse baseResponse) {
			super.onModelFailure(baseResponse);
			// The activity may be null: the toast is then skipped, but enterMainActivity is still
			// called with it.
			if (this.activity != null) {
				ToastUtil.showMessage(this.activity.getApplicationContext(),
						this.activity.getString(R.string.tip_network_error));
			}
			LoginHelper.enterMainActivity(this.activity);
		}

		@Override
		public void onModelSuccess(UserDetailResponse baseResponse) {
			User user = baseResponse.getUser();
			// No user or priority 0–2 leads to the friend recommendations. Priority 3 and up enters
			// the main screen, as the failure paths do.
			if ((user == null) || (user.getPriority() < 3)) {
				LoginHelper.enterFriendsRecommend(this.activity);
			} else {
				LoginHelper.enterMainActivity(this.activity);
			}
			// With no user the screen change has already started, so nothing is stored and the
			// loaded flag stays unset.
			if (user == null) {
				return;
			}
			// The server user gets the logged-in ID as both user and owner ID and type "1" before
			// the lookup by owner ID.
			user.setUserId(this.userId);
			user.setOwnerId(this.userId);
			user.setUserType("1");
			User selectUser = UserDao.getSelfUser(this.activity, user.getOwnerId());
			if (selectUser != null) {
				// An existing row keeps its sort weight, because the value is copied over before
				// the update. With no row, a fresh one is inserted.
				user.setSortWeight(selectUser.getSortWeight());
				UserDao.updateUser(this.activity, user, true);
			} else {
				UserDao.insertUser(this.activity, user);
			}
			LoginHelper.saveEducationsAndProfessions(user, this.activity);
            PreferenceUtil.putForUser(userId, "has_loaded_my_profile", true);
            PreferenceUtil.commit();
		}

		@Override
		public void onRequestFailed(Throwable t, String strMsg) {
			super.onRequestFailed(t, strMsg);
			LoginHelper.enterMainActivity(this.activity);
		}
	}
