/*
 * Handles a further page of the follow list for MyFriendsActivity, appending its users on success
 * and reporting load failures. Every branch is gated on isFollowList, so a reply for a list the
 * user has left changes nothing.
 */
package com.pellezo.mobile.activity.profile;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserListResponse;

import java.util.List;

final class FanLoadCallback extends JsonHandler<UserListResponse> {
    final MyFriendsActivity activity;

    FanLoadCallback(MyFriendsActivity myFriendsActivity) {
        this.activity = myFriendsActivity;
    }

    @Override
    public final void onModelFailure(UserListResponse userListResponse) {
        if (this.activity.isFollowList) {
            // The server's own message is passed on here, while the transport failure below passes
            // null.
            this.activity.showLoadFailed(userListResponse.getMessage());
        }
        super.onModelFailure(userListResponse);
    }

    @Override
    public final void onModelSuccess(UserListResponse userListResponse) {
        if (this.activity.isFollowList) {
            this.activity.totalPages = userListResponse.getPageCount();
            List<BaseUser> users = userListResponse.getUsers();
            if (users != null) {
                this.activity.loadedUsers.addAll(users);
                // isLoading is cleared only when the reply carries a user list; a null list leaves
                // it as it was.
                this.activity.isLoading = false;
                // The new page is passed together with the accumulated loadedUsers and false,
                // unlike the refresh callbacks that pass true.
                this.activity.appendUsers(users, this.activity.loadedUsers, false);
            }
        }
    }

    @Override
    public final void onFailure(Throwable th, String str) {
        if (this.activity.isFollowList) {
            this.activity.showLoadFailed(null);
        }
        super.onFailure(th, str);
    }
}
