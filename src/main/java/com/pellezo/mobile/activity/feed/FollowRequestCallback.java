/*
 * Completes the unfollow request sent by FollowClickCallback. Both failure paths show a
 * network-error toast. Success converts the user's follow type with FeedTypeUtil.toStatusCode and
 * deletes the user's row from the local user table. Every path clears the user's dirty flag and
 * notifies the adapter so the row is redrawn.
 */
package com.pellezo.mobile.activity.feed;

import android.widget.Toast;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.FeedTypeUtil;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.util.ToastUtil;

/**
 * 取消关注请求回调
 *
 */
final class FollowRequestCallback extends JsonHandler<BaseResponse> {
    final FollowClickCallback parent;

    FollowRequestCallback(FollowClickCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onModelFailure(BaseResponse error) {
        // The base handling runs before the toast.
        super.onModelFailure(error);
        //更新按钮状态
        ToastUtil.showMessageRes(parent.feedFragment.getActivity(), R.string.tip_network_error, Toast.LENGTH_SHORT);
        parent.user.setDirty(false);
        parent.feedFragment.feedAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onModelSuccess(BaseResponse entity) {
        parent.user.setFollowType(FeedTypeUtil.toStatusCode(parent.user.getFollowType()));
        // The user is stamped with the fragment's userId, the same id used to delete the local row
        // for this target.
        parent.user.setUserId(parent.feedFragment.userId);
        UserDao.deleteUser(JwApplication.getAppContext(), parent.feedFragment.userId, parent.user.getTargetId());
        //更新按钮状态
        parent.user.setDirty(false);
        parent.feedFragment.feedAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onFailure(Throwable throwable, String content) {
        super.onFailure(throwable, content);
        //更新按钮状态
        ToastUtil.showMessageRes(parent.feedFragment.getActivity(), R.string.tip_network_error, Toast.LENGTH_SHORT);
        parent.user.setDirty(false);
        parent.feedFragment.feedAdapter.notifyDataSetChanged();
    }
}
