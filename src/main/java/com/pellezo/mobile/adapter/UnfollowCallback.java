/*
 * Handles the result of an unfollow request that UnfollowConfirmListener starts. On success it
 * updates the entry and local storage, and in either case it clears the pending flag before
 * refreshing the adapter.
 */
package com.pellezo.mobile.adapter;

import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.SocialDao;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.ConnectionEntry;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.util.ToastUtil;

final class UnfollowCallback extends JsonHandler<BaseResponse> {

    private final ConnectionsAdapter adapter;

    private final ConnectionEntry user;

    UnfollowCallback(ConnectionsAdapter adapter, ConnectionEntry user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onModelSuccess(BaseResponse response) {
        // Type 3 becomes 2 and keeps its follow_you label; any other type becomes -1, which shows
        // the concern button.
        if (user.getFollowType() == 3) {
            user.setFollowType(2);
        } else {
            user.setFollowType(-1);
        }
        // The local user record is deleted before SocialDao gets the new type.
        UserDao.deleteUser(adapter.context, user.getUserId(), user.getTargetId());
        SocialDao.updateFollowType(adapter.context, user.getUserId(), user.getTargetId(), user.getFollowType());
        user.setPending(false);
        adapter.adapter.notifyDataSetChanged();
    }

    @Override
    public void onModelFailure(BaseResponse response) {
        // On failure the type is unchanged, so the row returns to its followed state.
        ToastUtil.showMessageRes(adapter.context, R.string.tip_request_failed, Toast.LENGTH_SHORT);
        user.setPending(false);
        adapter.adapter.notifyDataSetChanged();
    }

}
