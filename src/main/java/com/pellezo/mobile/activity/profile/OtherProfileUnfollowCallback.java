package com.pellezo.mobile.activity.profile;

import android.app.Activity;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.response.BaseResponse;

/**
 * Handles an unfollow response. It deletes the stored row, switches the follow type, refreshes the buttons and subtracts one
 * from the target's flags.
 */
final class OtherProfileUnfollowCallback extends JsonHandler<BaseResponse> {
	final OtherProfileDetailActivity activity;

	OtherProfileUnfollowCallback(OtherProfileDetailActivity activity,
			Activity activity1, boolean flag) {
		super(activity1, false);
		this.activity = activity;
	}

	@Override
	public final void onModelSuccess(BaseResponse response) {
		// The local row is removed on every success, whatever its follow type.
		UserDao.deleteUser(activity.getApplicationContext(), activity.userId,
				activity.targetId);
		activity.toggleFollowType();
		activity.updateButtons(activity.user.getFollowType());
		activity.user.setFlags(activity.user.getFlags() - 1);
		activity.returnFollowResult();
	}
}
