/*
 * Settles the list after a follow request sent without an activity. On success it reloads the
 * whole list, but only while the fragment is in view mode 0. A rejected reply and a failed request
 * both show the network-error toast. In each of these paths the adapter is redrawn after the flag
 * reset, so the row is drawn with the flag already cleared.
 */
package com.pellezo.mobile.activity.friends;

import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.util.ToastUtil;

/**
 * Follow request without an activity. Every outcome clears followedUser's dirty flag and redraws.
 */
final class FollowRequestCallback extends FriendActionCallback<BaseResponse> {
	final FriendsFragment fragment;
	final BaseUser followedUser;

	FollowRequestCallback(FriendsFragment fragment, BaseUser user) {
		super();
		this.fragment = fragment;
		this.followedUser = user;
	}

	@Override
	public void onModelSuccess(BaseResponse response) {
		super.onModelSuccess(response);
		// Only view mode 0 reloads; other modes keep the current rows and just redraw them.
		if (fragment.viewMode == 0) {
			fragment.refreshList();
		}
		followedUser.setDirty(false);
		fragment.adapter.notifyDataSetChanged();

	}

	@Override
	public void onModelFailure(BaseResponse response) {
		super.onModelFailure(response);
		// This toast comes on top of whatever super.onModelFailure does.
		ToastUtil.showMessageRes(fragment.getActivity(), R.string.tip_network_error, Toast.LENGTH_SHORT);
		followedUser.setDirty(false);
		fragment.adapter.notifyDataSetChanged();

	}

	@Override
	public void onRequestFailed(Throwable error, String content) {
		// super is not called here, so this toast and the reset are the whole handling of a
		// transport failure.
		ToastUtil.showMessageRes(fragment.getActivity(), R.string.tip_network_error, Toast.LENGTH_SHORT);
		followedUser.setDirty(false);
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onRequestFinished() {
		// Only delegates; no list state changes when the request finishes.
		super.onRequestFinished();
	}

}
