package com.pellezo.mobile.activity.profile;

import android.app.Activity;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.response.BaseResponse;

/**
 * Handles an unfollow response. It deletes the stored row, refreshes the buttons and subtracts one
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
	public final void onSuccess(BaseResponse baseresponse) {
		// The local row is removed on every success, whatever its follow type.
		UserDao.deleteUser(activity.getApplicationContext(), activity.userId,
				activity.targetUserId);
		OtherProfileDetailActivity.hideLoadingDialog(activity);
		activity.updateButtons(activity.targetUser.getFollowType());
		activity.targetUser.setFlags(activity.targetUser.getFlags() - 1);
		OtherProfileDetailActivity.setFollowingState(activity, false);
	}
}
