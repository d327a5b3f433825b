/*
 * Handles a user-list sync request for CopyToMyFollowActivity. On success, it saves the response
 * timestamp under the user's key and passes any returned users to CopyToMyFollowSaveThread. That
 * thread stores them off the calling thread and then posts code 769 so contactLoader reruns. Every
 * other outcome, including an empty user list, reruns contactLoader directly unless it is already
 * running. The contact list is therefore rebuilt on both paths.
 */
package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserListResponse;
import com.pellezo.mobile.util.PreferenceUtil;

import java.util.List;

final class CopyToMyFollowLoadCallback extends JsonHandler<UserListResponse> {

    final CopyToMyFollowActivity activity;

    CopyToMyFollowLoadCallback(CopyToMyFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onModelFailure(UserListResponse response) {
        super.onModelFailure(response);

        if (!activity.contactLoader.isRunning()) {
            activity.contactLoader.setShowProgress(false);
            activity.contactLoader.run();
        }
    }

    @Override
    public final void onModelSuccess(UserListResponse userListResponse) {
        // The timestamp is committed even when the list is empty. It is written before the save
        // thread starts.
        PreferenceUtil.putString(activity.userId + "_follow_timestamp", String.valueOf(userListResponse.getTimestamp()));
        PreferenceUtil.commit();

        List<BaseUser> users = userListResponse.getUsers();
        if ((users != null) && (users.size() > 0)) {
            // Only a non-empty list starts a thread. The loader rerun then comes from message 769
            // after the save, not from this method.
            new CopyToMyFollowSaveThread(this, users).start();
        } else if (!activity.contactLoader.isRunning()) {
            activity.contactLoader.setShowProgress(false);
            activity.contactLoader.run();
        }
    }

    @Override
    public final void onRequestFailed(Throwable exception, String error) {
        super.onRequestFailed(exception, error);

        if (!activity.contactLoader.isRunning()) {
            activity.contactLoader.setShowProgress(false);
            activity.contactLoader.run();
        }
    }

    @Override
    public final void onRequestFinished() {
        super.onRequestFinished();
    }
}
