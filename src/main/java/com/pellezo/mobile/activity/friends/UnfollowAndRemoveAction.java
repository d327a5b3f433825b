package com.pellezo.mobile.activity.friends;

import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.util.ToastUtil;

/**
 * Result of an unfollow-and-remove request (delfollow) sent from a user list: the user also leaves the list. Every outcome clears the row's dirty flag and redraws the list.
 */
final class UnfollowAndRemoveAction extends FriendActionCallback<BaseResponse> {
    final FriendsListBaseActivity screen;
    final BaseUser target;

    UnfollowAndRemoveAction(FriendsListBaseActivity screen, BaseUser target) {
        super(screen);
        this.screen = screen;
        this.target = target;
    }

    @Override
    public void onModelSuccess(BaseResponse response) {
        super.onModelSuccess(response);
        screen.followedIds.remove(target.getTargetId());
        screen.adapter.getUsers().remove(target);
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
