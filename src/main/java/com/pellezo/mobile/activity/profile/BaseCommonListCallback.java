/*
 * Handles the server reply to a follow-state request for one user row in a BaseCommonListActivity
 * and reconciles the user object and the screen with the outcome. Success, plus two failure
 * statuses that are accepted only for certain values of CommonUtil.accountType, apply the new
 * state. That means updateFollowState, clearing the dirty flag, stamping the activity's
 * currentUserId and converting the follow type with FeedTypeUtil.toTypeCode. Every other outcome
 * calls refreshFollowState to restore the displayed state instead. Only account type 0 is written
 * to UserDao.
 */
package com.pellezo.mobile.activity.profile;

import android.widget.Toast;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.FeedTypeUtil;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.ToastUtil;

final class BaseCommonListCallback extends JsonHandler<CommentListResponse> {
	BaseCommonListCallback(BaseCommonListActivity basecommonlistactivity, int i, BaseUser baseuser) {
		super();
		activity = basecommonlistactivity;
		position = i;
		user = baseuser;
	}

	final BaseCommonListActivity activity;
	final int position;
	final BaseUser user;

	@Override
	public final void onRequestFailed(Throwable throwable, String s) {
		// A network failure restores the row's displayed state before the base handler runs.
		activity.refreshFollowState(user);
		super.onRequestFailed(throwable, s);
	}

	@Override
	public final void onModelFailure(CommentListResponse response) {
		// Status 7 on an account of type 0 is treated exactly like success, including the UserDao
		// insert.
		if (response.getStatus() == 7
				&& CommonUtil.accountType(user.getTargetId()) == 0) {
			activity.updateFollowState(user);
			user.setDirty(false);
			user.setUserId(activity.currentUserId);
			user.setFollowType(FeedTypeUtil.toTypeCode(user.getFollowType()));
			UserDao.insertUser(activity.getApplicationContext(), user);
		} else if (response.getStatus() == 3
				&& (CommonUtil.accountType(user.getTargetId()) == 2 || CommonUtil
						.accountType(user.getTargetId()) == 3)) {
			// Status 3 on an account of type 2 or 3 applies the new state like success but stores
			// nothing in the database.
			activity.updateFollowState(user);
			user.setDirty(false);
			user.setUserId(activity.currentUserId);
			user.setFollowType(FeedTypeUtil.toTypeCode(user.getFollowType()));
		} else if (response.getStatus() == 9
				|| response.getStatus() == 10) {
			// Statuses 9 and 10 go to handleFollowLimit. The display is then restored and only the
			// dirty flag is cleared; userId and follow type stay unchanged.
			CommonUtil.handleFollowLimit(response,
					activity.currentUserId, activity);
			activity.refreshFollowState(user);
			user.setDirty(false);
		} else {
			activity.refreshFollowState(user);
			ToastUtil.showMessageWithDuration(
					activity.getApplicationContext(),
					response.getMessage(), Toast.LENGTH_SHORT);
		}
		// The base handler runs after whichever branch was taken.
		super.onModelFailure(response);
	}

	@Override
	public final void onModelSuccess(CommentListResponse response) {
		activity.updateFollowState(user);
		user.setDirty(false);
		user.setUserId(activity.currentUserId);
		user.setFollowType(FeedTypeUtil.toTypeCode(user.getFollowType()));
		// The user row is persisted only for account type 0; other types update the object in
		// memory only.
		if (CommonUtil.accountType(user.getTargetId()) == 0)
			UserDao.insertUser(activity.getApplicationContext(), user);
	}
}
