package com.pellezo.mobile.feed;

import com.pellezo.mobile.api.FollowApi;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.view.VisibilityCallback;

/**
 * 用户在列表页点击了取消关注按钮
 */
final class UnFollowConfirmListener implements VisibilityCallback {

    final LikeUnLikeListItem owner;
    final BaseUser user;


    UnFollowConfirmListener(LikeUnLikeListItem owner, BaseUser user) {
        this.owner = owner;
        this.user  = user;
    }


    /**
     * The unfollow starts when the user confirms: UnFollowPopWindow calls onShow for its confirm
     * button only. dirty keeps the row in progress until UnFollowResponseCallback clears it.
     */
    @Override
    public final void onShow() {
        String followKey = "";
        if (user != null) {
            followKey = user.getFollowKey();
            user.setDirty(true);
        }
        owner.adapter.notifyDataSetChanged();
        if (user != null) {
            FollowApi.cancelFollow(user.getUserId(), followKey, new UnFollowResponseCallback(UnFollowConfirmListener.this));
        }
    }


    /**
     * Redraws the rows when the popup closes without a confirm.
     */
    @Override
    public final void onHide() {
        owner.adapter.notifyDataSetChanged();
    }

}
