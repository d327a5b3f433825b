/*
 * Appends a further page of the special list for MyFriendsActivity. It mirrors FanLoadCallback but
 * is gated on isSpecialList. A transport failure passes the handler's message string to
 * showLoadFailed instead of null.
 */
package com.pellezo.mobile.activity.profile;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserListResponse;

import java.util.List;

final class VisitLoadCallback extends JsonHandler<UserListResponse> {
    final MyFriendsActivity activity;

    VisitLoadCallback(MyFriendsActivity myFriendsActivity) {
        this.activity = myFriendsActivity;
    }

    @Override
    public final void onModelFailure(UserListResponse userListResponse) {
        if (this.activity.isSpecialList) {
            // The server's message from the failed model is shown when the special list is
            // current.
            this.activity.showLoadFailed(userListResponse.getMessage());
        }
        super.onModelFailure(userListResponse);
    }

    @Override
    public final void onModelSuccess(UserListResponse userListResponse) {
        if (this.activity.isSpecialList) {
            this.activity.totalPages = userListResponse.getPageCount();
            List<BaseUser> users = userListResponse.getUsers();
            if (users != null) {
                this.activity.loadedUsers.addAll(users);
                // isLoading is cleared only after a non-null page has been added; a null user list
                // leaves it unchanged.
                this.activity.isLoading = false;
                // The new page is passed with the accumulated loadedUsers and false, so earlier
                // pages are kept.
                this.activity.appendUsers(users, this.activity.loadedUsers, false);
            }
        }
    }

    @Override
    public final void onFailure(Throwable th, String str) {
        if (this.activity.isSpecialList) {
            this.activity.showLoadFailed(str);
        }
        super.onFailure(th, str);
    }
}
