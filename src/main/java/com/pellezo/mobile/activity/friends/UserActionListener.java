/*
 * Turns a popup being shown into a follow or unfollow of one user, and redraws the list when the
 * popup hides. With no network it only toasts; with a null user it sends nothing.
 */
package com.pellezo.mobile.activity.friends;

import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.VisibilityCallback;

/**
 * 弹出层 动作 监听器
 *
 */
final class UserActionListener implements VisibilityCallback {
	final FriendsFragment friendsFragment;
	final BaseUser user;

	UserActionListener(FriendsFragment friendsFragment, BaseUser user) {
		this.friendsFragment = friendsFragment;
		this.user = user;
	}

	@Override
	public void onShow() {
		if (NetworkUtil.isNetworkAvailable(friendsFragment.getActivity())) {
			if (user != null) {
				// A user whose primary flag is false is followed; one whose flag is set is
				// unfollowed.
				if (!user.primary)
					friendsFragment.follow(user);
				else
					friendsFragment.unfollow(user);
			}
		} else {
			// The network check comes first, so even a null user gets the toast when offline.
			ToastUtil.showMessageRes(friendsFragment.getActivity(), R.string.tip_network_error,
					Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onHide() {
		// The redraw sends no request.
		friendsFragment.adapter.notifyDataSetChanged();
	}
}
