/*
 * Applies the result of a follow change for one list row held by ListItemRefreshAction. A success,
 * or one of the failure statuses accepted below, counts as done: the row's user is marked clean,
 * followType flips (1 becomes -1, any other value becomes 2), and the owner's adapter redraws. All
 * other failures, and network errors, make the owner refresh that user's follow state instead.
 */
package com.pellezo.mobile.activity.profile;

import android.widget.Toast;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.ToastUtil;

final class FollowStatusCallback extends JsonHandler<CommentListResponse> {
	final ListItemRefreshAction holder;
	
	FollowStatusCallback(ListItemRefreshAction ha) {
		holder = ha;
	}

	@Override
	public final void onModelFailure(CommentListResponse response) {
		
		// Status 1 with account type 0, or status 2 with account type 2 or 3, is handled like
		// success. Only the status-1 case also deletes the cached user. For example, status 2 with
		// type 0 falls through to the else branch and toasts the server message.
		if (response.getStatus() == 1 && CommonUtil.accountType(holder.user.getTargetId()) == 0) {
			holder.user.setDirty(false);
			if (holder.user.getFollowType() == 1) {
				holder.user.setFollowType(-1);
			} else {
				holder.user.setFollowType(2);
			}
			UserDao.deleteUser(holder.owner.getApplicationContext(), holder.owner.currentUserId, holder.user.getTargetId());
			holder.owner.adapter.notifyDataSetChanged();
		} else if (response.getStatus() == 2 && (CommonUtil.accountType(holder.user.getTargetId()) == 2
				|| CommonUtil.accountType(holder.user.getTargetId()) == 3)) {
			holder.user.setDirty(false);
			if (holder.user.getFollowType() == 1) {
				holder.user.setFollowType(-1);
			} else {
				holder.user.setFollowType(2);
			}
			holder.owner.adapter.notifyDataSetChanged();
		} else {
			holder.owner.refreshFollowState(holder.user);
			ToastUtil.showMessageWithDuration(holder.owner.getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT);
		}
		super.onModelFailure(response);
	}
	
	@Override
	public final void onModelSuccess(CommentListResponse model) {
		holder.user.setDirty(false);
		if (holder.user.getFollowType() == 1) {
			holder.user.setFollowType(-1);
		} else {
			holder.user.setFollowType(2);
		}
		UserDao.deleteUser(holder.owner.getApplicationContext(), holder.owner.currentUserId, holder.user.getTargetId());
		holder.owner.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onRequestFailed(Throwable exception, String errorMessage) {
		holder.owner.refreshFollowState(holder.user);
		super.onRequestFailed(exception, errorMessage);
	}
}
