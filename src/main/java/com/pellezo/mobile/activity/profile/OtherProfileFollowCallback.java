package com.pellezo.mobile.activity.profile;

import android.app.Activity;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.util.CommonUtil;

/**
 * Handles a follow response. It updates the stored follow type or inserts the user, refreshes the
 * buttons and adds one to the target's flags.
 */
final class OtherProfileFollowCallback extends JsonHandler<BaseResponse> {
	final OtherProfileDetailActivity activity;

	OtherProfileFollowCallback(OtherProfileDetailActivity activity,
			Activity activity1, boolean flag) {
		super(activity1, false);
		this.activity = activity;
	}

	@Override
	public final void onFailure(BaseResponse baseresponse) {
		// A failed follow goes through handleFollowLimit before the default failure handling.
		CommentListResponse result = (CommentListResponse) baseresponse;
		CommonUtil.handleFollowLimit(result, activity.userId,
				activity.getActivity());
		super.onFailure(result);
	}

	@Override
	public final void onSuccess(BaseResponse baseresponse) {
		OtherProfileDetailActivity.hideLoadingDialog(activity);
		if (UserDao.getUser(activity.getApplicationContext(),
				activity.userId, activity.targetUserId) != null) {
			int followStatus = activity.targetUser.getFollowType();
			// Stored type -1 becomes 1 and 2 becomes 3. Any other type leaves the row unchanged.
			if (followStatus == -1)
				UserDao.updateFollowType(activity.getApplicationContext(),
						activity.userId, activity.targetUserId,
						1);
			else if (followStatus == 2)
				UserDao.updateFollowType(activity.getApplicationContext(),
						activity.userId, activity.targetUserId, 3);
		} else { // need save user to local for first time follow
			// The first follow stores the target with this user's id set as its owner.
			activity.targetUser.setUserId(activity.userId);
			UserDao.insertUser(activity.getApplicationContext(),
					activity.targetUser); // insert user here
		}
		// Buttons use the in-memory follow type, which the branches above do not change.
		activity.updateButtons(activity.targetUser.getFollowType());
		activity.targetUser.setFlags(activity.targetUser.getFlags() + 1);
		OtherProfileDetailActivity.setFollowingState(activity, true);
	}

}
