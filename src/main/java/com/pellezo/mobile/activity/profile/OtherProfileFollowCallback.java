package com.pellezo.mobile.activity.profile;

import android.app.Activity;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.util.CommonUtil;

/**
 * Handles a follow response. It updates the stored follow type or inserts the user, switches the
 * follow type, refreshes the buttons, adds one to the target's flags and hands the result back.
 */
final class OtherProfileFollowCallback extends JsonHandler<BaseResponse> {
	final OtherProfileDetailActivity activity;

	OtherProfileFollowCallback(OtherProfileDetailActivity activity,
			Activity activity1, boolean flag) {
		super(activity1, false);
		this.activity = activity;
	}

	@Override
	public final void onModelFailure(BaseResponse result) {
		// A failed follow goes through handleFollowLimit before the default failure handling.
		CommonUtil.handleFollowLimit(result, activity.userId,
				activity);
		super.onModelFailure(result);
	}

	@Override
	public final void onModelSuccess(BaseResponse response) {
		if (UserDao.getUser(activity.getApplicationContext(),
				activity.userId, activity.targetId) != null) {
			int followStatus = activity.user.getFollowType();
			// Stored type -1 becomes 1 and 2 becomes 3. Any other type leaves the row unchanged.
			if (followStatus == -1)
				UserDao.updateFollowType(activity.getApplicationContext(),
						activity.userId, activity.targetId,
						1);
			else if (followStatus == 2)
				UserDao.updateFollowType(activity.getApplicationContext(),
						activity.userId, activity.targetId, 3);
		} else { // need save user to local for first time follow
			// The first follow stores the target with this user's id set as its owner.
			activity.user.setUserId(activity.userId);
			UserDao.insertUser(activity.getApplicationContext(),
					activity.user); // insert user here
		}
		// The in-memory follow type is switched before the buttons are refreshed.
		activity.toggleFollowType();
		activity.updateButtons(activity.user.getFollowType());
		activity.user.setFlags(activity.user.getFlags() + 1);
		activity.returnFollowResult();
	}

}
