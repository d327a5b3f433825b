package com.pellezo.mobile.activity.friends;

import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.view.VisibilityCallback;

/**
 * Unfollow confirmation popup of a user list: confirming unfollows the user, closing redraws the
 * list.
 */
final class UnfollowListener implements VisibilityCallback {
    final FriendsListBaseActivity screen;
    final BaseUser user;

    UnfollowListener(FriendsListBaseActivity screen, BaseUser user) {
        this.screen = screen;
        this.user = user;
    }

    @Override
    public void onShow() {
        FriendsListBaseActivity.unfollow(screen, user);
    }

    @Override
    public void onHide() {
        screen.adapter.notifyDataSetChanged();
    }
}
