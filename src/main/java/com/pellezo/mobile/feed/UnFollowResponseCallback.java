/*
 * Response handler for an unfollow request started by UnFollowConfirmListener, reaching the user
 * and the row through that listener. Each outcome clears the user's dirty flag and redraws, so the
 * spinner gives way to the button.
 */
package com.pellezo.mobile.feed;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.FeedTypeUtil;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.CommentListResponse;

/**
 * 当用户取消关注时
 */
final class UnFollowResponseCallback extends JsonHandler<CommentListResponse> {

    final UnFollowConfirmListener parent;


    UnFollowResponseCallback(UnFollowConfirmListener parent) {
        this.parent = parent;
    }


    @Override
    public final void onModelFailure(CommentListResponse baseResponse) {
        super.onModelFailure(baseResponse);
        parent.user.setDirty(false);
        parent.owner.adapter.notifyDataSetChanged();
    }


    @Override
    public final void onRequestFailed(Throwable e, String message) {
        super.onRequestFailed(e, message);
        parent.user.setDirty(false);
        parent.owner.adapter.notifyDataSetChanged();
    }


    @Override
    public final void onModelSuccess(CommentListResponse baseResponse) {
        BaseUser user = parent.user;
        // On success, the follow type is converted with toStatusCode and the user's stored record,
        // keyed by user id and follow key, is removed; failures leave the type unchanged.
        user.setFollowType(FeedTypeUtil.toStatusCode(user.getFollowType()));
        UserDao.deleteUser(JwApplication.getContext(), user.getUserId(), user.getFollowKey());
        user.setDirty(false);
        parent.owner.adapter.notifyDataSetChanged();
    }
}
