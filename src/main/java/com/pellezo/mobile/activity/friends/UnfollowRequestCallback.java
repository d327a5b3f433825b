/*
 * Settles the list after an unfollow request sent without an activity. On success it reloads the
 * list only in view mode 0. Both a rejected reply and a failed request show the network-error
 * toast. Each path resets the user's flag before redrawing, so the row is drawn in its cleared
 * state.
 */
package com.pellezo.mobile.activity.friends;

import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.util.ToastUtil;

/**
 * Unfollow request without an activity. Every outcome clears unfollowedUser's dirty flag and redraws.
 */
final class UnfollowRequestCallback extends FriendActionCallback<BaseResponse> {
	
	final FriendsFragment fragment;
	final BaseUser unfollowedUser;

	UnfollowRequestCallback(FriendsFragment fragment, BaseUser user) {
		super();
		this.fragment = fragment;
		this.unfollowedUser = user;
	}

	@Override
	public void onModelSuccess(BaseResponse response) {
		super.onModelSuccess(response);
		// Other view modes keep their rows and are only redrawn.
		if (fragment.viewMode == 0) {
			fragment.refreshList();
		}
		unfollowedUser.setDirty(false);
		fragment.adapter.notifyDataSetChanged();

	}

	@Override
	public void onModelFailure(BaseResponse response) {
		super.onModelFailure(response);
		// This toast is added after super.onModelFailure has run.
		ToastUtil.showMessageRes(fragment.getActivity(), R.string.tip_network_error, Toast.LENGTH_SHORT);
		unfollowedUser.setDirty(false);
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onRequestFailed(Throwable error, String content) {
		// super.onRequestFailed is not called; this toast and the reset are the full handling.
		ToastUtil.showMessageRes(fragment.getActivity(), R.string.tip_network_error, Toast.LENGTH_SHORT);
		unfollowedUser.setDirty(false);
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onRequestFinished() {
		// Only delegates; no list state changes here.
		super.onRequestFinished();
	}

}
