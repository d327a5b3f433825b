/*
 * Completes the follow request sent from FeedItemActions.onFollowClick. The FriendActionCallback
 * base runs first for each outcome. This class then clears the followed user's dirty flag and
 * notifies the adapter, so the follow button accepts taps again. Only a transport failure adds a
 * network-error toast here.
 */
package com.pellezo.mobile.activity.feed;

import android.app.Activity;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.friends.FriendActionCallback;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.util.ToastUtil;

final class FollowUserCallback extends FriendActionCallback<BaseResponse> {
    final FeedItemActions itemActions;

    final BaseUser followedUser;

    FollowUserCallback(FeedItemActions itemActions, Activity activity, BaseUser user) {
        super(activity);
        this.itemActions = itemActions;
        this.followedUser = user;
    }

    @Override
    public final void onModelFailure(BaseResponse entity) {
        super.onModelFailure(entity);
        // Unlike onFailure, this override adds no toast.
        followedUser.setDirty(false);
        itemActions.feedFragment.feedAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onModelSuccess(BaseResponse entity) {
        super.onModelSuccess(entity);
        followedUser.setDirty(false);
        itemActions.feedFragment.feedAdapter.notifyDataSetChanged();

    }

    @Override
    public final void onFailure(Throwable throwable, String content) {
        super.onFailure(throwable, content);
        ToastUtil.showMessageRes(itemActions.getActivity(), R.string.tip_network_error, Toast.LENGTH_SHORT);
        followedUser.setDirty(false);
        itemActions.feedFragment.feedAdapter.notifyDataSetChanged();
    }
}
