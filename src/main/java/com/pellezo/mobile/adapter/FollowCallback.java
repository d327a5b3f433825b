/*
 * Handles the result of a follow request that ConnectionsAdapter.onFollowClick starts for one
 * entry. On success or status 7 it moves the entry to the followed state and writes it to local
 * storage. Every outcome clears the pending flag and refreshes the adapter, so the row swaps its
 * progress bar back for the button.
 */
package com.pellezo.mobile.adapter;

import android.widget.Toast;
import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.SocialDao;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.ConnectionEntry;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.ToastUtil;

final class FollowCallback extends JsonHandler<CommentListResponse> {

    private final ConnectionsAdapter adapter;

    private final ConnectionEntry connection;

    FollowCallback(ConnectionsAdapter adapter, ConnectionEntry connection) {
        this.adapter = adapter;
        this.connection = connection;
    }

    @Override
    public void onModelSuccess(CommentListResponse response) {
        // Type 2 becomes 3 and any other type becomes 1, and both of these give the followed
        // button.
        if (connection.getFollowType() == 2) {
            connection.setFollowType(3);
        } else {
            connection.setFollowType(1);
        }
        // The user record is saved before SocialDao gets the new type, both through the adapter's
        // context.
        UserDao.insertUser(adapter.context, ConnectionEntry.toUser(connection));
        SocialDao.updateFollowType(adapter.context, connection.getUserId(), connection.getTargetId(), connection.getFollowType());
        connection.setPending(false);
        adapter.adapter.notifyDataSetChanged();
    }

    @Override
    public void onModelFailure(CommentListResponse commentResponse) {
        // The cast throws ClassCastException for any other response type.
        // Status 7 updates level and SocialDao like a success, but adds nothing to UserDao.
        if (commentResponse.getStatus() == 7) {
            if (connection.getFollowType() == 2) {
                connection.setFollowType(3);
            } else {
                connection.setFollowType(1);
            }
            SocialDao.updateFollowType(adapter.context, connection.getUserId(), connection.getTargetId(), connection.getFollowType());
        } else if (commentResponse.getStatus() == 9 || commentResponse.getStatus() == 10) {
            CommonUtil.handleFollowLimit(commentResponse, connection.getUserId(), adapter.activity);
        } else {
            ToastUtil.showMessageRes(adapter.context, R.string.tip_request_failed, Toast.LENGTH_SHORT);
        }
        // Runs after every failure branch, so the row never stays in progress.
        connection.setPending(false);
        adapter.adapter.notifyDataSetChanged();
    }

}
