package com.pellezo.mobile.activity.friends;

import android.app.Activity;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.util.ToastUtil;

/**
 * Result of a follow request (followuser, or addfollow for primary contacts) sent from a user list. Every outcome clears the row's dirty flag and redraws the list; a success also records the
 * user in the screen's followed ids.
 */
final class FollowAction extends FriendActionCallback<BaseResponse> {
    final FriendsListBaseActivity screen;
    final BaseUser target;

    FollowAction(FriendsListBaseActivity screen, Activity activity, BaseUser target) {
        super(activity);
        this.screen = screen;
        this.target = target;
    }

    @Override
    public void onModelSuccess(BaseResponse response) {
        super.onModelSuccess(response);
        if (!screen.followedIds.contains(target.getTargetId())) {
            screen.followedIds.add(target.getTargetId());
        }
        done();
    }

    @Override
    public void onModelFailure(BaseResponse response) {
        super.onModelFailure(response);
        done();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        ToastUtil.showMessageRes(screen, R.string.tip_network_error, Toast.LENGTH_SHORT);
        done();
    }

    private void done() {
        target.setDirty(false);
        screen.adapter.notifyDataSetChanged();
    }
}
