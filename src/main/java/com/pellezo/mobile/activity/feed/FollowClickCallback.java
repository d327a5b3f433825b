package com.pellezo.mobile.activity.feed;

import android.view.View;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.FollowApi;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.FeedTypeUtil;
import com.pellezo.mobile.view.VisibilityCallback;

/**
 * 取消关注确认回调
 *
 */
final class FollowClickCallback implements VisibilityCallback {
    final FeedFragment feedFragment;
    final BaseUser user;
    final View view;

    FollowClickCallback(FeedFragment feedFragment, BaseUser user, View view) {
        this.feedFragment = feedFragment;
        this.user = user;
        this.view = view;
    }

    /**
     * Acts only for a user whose follow type passes isMultiItem. The button is swapped for its
     * R.id.progress view. Marking the user dirty makes onFollowClick ignore taps until the
     * request ends.
     */
    @Override
    public final void onShow() {

        if (user != null && FeedTypeUtil.isMultiItem(user.getFollowType())) {
            //更改按钮状态
            ((View) view.getTag(R.id.progress)).setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
            user.setDirty(true);
            //发起网络请求取消关注
            FollowApi.cancelFollow(feedFragment.userId, user.getTargetId(), new FollowRequestCallback(this));
        }
    }

    @Override
    public final void onHide() {
    }
}
