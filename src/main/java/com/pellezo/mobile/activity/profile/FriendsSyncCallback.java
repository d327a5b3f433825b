/*
 * Merges a server page of special-list users into local storage, then redraws the list from the
 * database. saveFollowChanges writes the users, and UserDao.getFollowingByTime reads them back for
 * currentUserId. loadedUsers is then replaced by that query result. Unlike FollowSyncCallback, the
 * save runs on the calling thread and the timestamp is written only while isSpecialList is set.
 */
package com.pellezo.mobile.activity.profile;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserListResponse;
import com.pellezo.mobile.util.PreferenceUtil;

import java.util.List;

final class FriendsSyncCallback extends JsonHandler<UserListResponse> {
    final MyFriendsActivity activity;

    FriendsSyncCallback(MyFriendsActivity myFriendsActivity) {
        this.activity = myFriendsActivity;
    }

    @Override
    public final void onModelFailure(UserListResponse userListResponse) {
        if (this.activity.isSpecialList) {
            this.activity.showLoadFailed(userListResponse.getMessage());
        }
        super.onModelFailure(userListResponse);
    }

    @Override
    public final void onModelSuccess(UserListResponse userListResponse) {
        if (this.activity.isSpecialList) {
            PreferenceUtil.putString(this.activity.currentUserId + "_follow_timestamp", String.valueOf(userListResponse.getTimestamp()));
            PreferenceUtil.commit();
            this.activity.totalPages = userListResponse.getPageCount();
            List<BaseUser> users = userListResponse.getUsers();
            if (users != null) {
                this.activity.isLoading = false;
                this.activity.saveFollowChanges(users);
                // The server list is swapped for the database result; if the query returns null,
                // loadedUsers and the view stay unchanged.
                users = UserDao.getFollowingByTime(this.activity.getApplicationContext(), this.activity.currentUserId);
                if (users != null) {
                    // Clearing before addAll makes loadedUsers mirror the query instead of growing
                    // with each sync.
                    this.activity.loadedUsers.clear();
                    this.activity.loadedUsers.addAll(users);
                    this.activity.appendUsers(users, this.activity.loadedUsers, true);
                }
            }
        }
    }

    @Override
    public final void onFailure(Throwable th, String str) {
        if (this.activity.isSpecialList) {
            this.activity.showLoadFailed(null);
        }
        super.onFailure(th, str);
    }
}
