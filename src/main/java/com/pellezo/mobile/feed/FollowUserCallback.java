/*
 * Response handler for a follow request started from LikeUnLikeListItem. On every outcome it
 * clears the user's dirty flag and redraws, so the row's spinner gives way to the button again.
 */
package com.pellezo.mobile.feed;


import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.FeedTypeUtil;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.util.CommonUtil;

/**
 * 关注用户的请求结果
 */
final class FollowUserCallback extends JsonHandler<CommentListResponse> {

    final LikeUnLikeListItem owner;
    final BaseUser user;


    FollowUserCallback(LikeUnLikeListItem owner, BaseUser user) {
        this.owner = owner;
        this.user  = user;
    }


    @Override
    public final void onModelFailure(CommentListResponse response) {
        // Both failure paths keep the old follow type, so the row returns to its previous button.
        super.onModelFailure(response);
        user.setDirty(false);
        owner.adapter.notifyDataSetChanged();
        CommonUtil.handleFollowLimit(response, user.getUserId(), owner.adapter.getActivity());
    }


    @Override
    public final void onRequestFailed(Throwable e, String message) {
        super.onRequestFailed(e, message);
        user.setDirty(false);
        owner.adapter.notifyDataSetChanged();
    }


    @Override
    public final void onModelSuccess(CommentListResponse baseResponse) {
        // The follow type is converted before the user is saved, so UserDao stores the new value
        // and the redraw shows the followed state.
        user.setFollowType(FeedTypeUtil.toTypeCode(user.getFollowType()));
        UserDao.insertUser(JwApplication.getContext(), user);
        user.setDirty(false);
        owner.adapter.notifyDataSetChanged();
    }

}
