/*
 * Loads the first page of the special list for MyFriendsActivity without caching. Unlike
 * CompanyRefreshCallback, it has no silent flag and never calls hideLoading. Success acts only
 * while isSpecialList is set, and then posts 12226. Both failure paths post 12226 whatever list is
 * showing, but show an error view only for the special list.
 */
package com.pellezo.mobile.activity.profile;

import android.view.View;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserListResponse;

import java.util.List;

final class FriendsRefreshCallback extends JsonHandler<UserListResponse> {
    final MyFriendsActivity activity;

    FriendsRefreshCallback(MyFriendsActivity myFriendsActivity) {
        this.activity = myFriendsActivity;
    }

    @Override
    public final void onModelFailure(UserListResponse userListResponse) {
        // A model failure passes false to showLoadError; the transport failure below passes true.
        if (this.activity.isSpecialList) {
            this.activity.showLoadError(false);
        }
        this.activity.loadHandler.sendEmptyMessage(12226);
        super.onModelFailure(userListResponse);
    }

    @Override
    public final void onModelSuccess(UserListResponse userListResponse) {
        if (this.activity.isSpecialList) {
            this.activity.totalPages = userListResponse.getPageCount();
            List<BaseUser> users = userListResponse.getUsers();
            if (users == null || users.size() <= 0) {
                this.activity.listView.setVisibility(View.GONE);
                this.activity.showEmptyView();
            } else {
                this.activity.emptyLayout.setVisibility(View.GONE);
                // The reply replaces the first page, so paging restarts at 0 before the users are
                // added.
                this.activity.currentPage = 0;
                this.activity.loadedUsers.addAll(users);
                this.activity.appendUsers(users, users, true);
                this.activity.listView.setVisibility(View.VISIBLE);
                // Scrolls back to the top after the list has been redrawn from this page.
                this.activity.listView.setSelection(0);
            }
            this.activity.loadHandler.sendEmptyMessage(12226);
        }
    }

    @Override
    public final void onFailure(Throwable th, String str) {
        if (this.activity.isSpecialList) {
            this.activity.showLoadError(true);
        }
        this.activity.loadHandler.sendEmptyMessage(12226);
        super.onFailure(th, str);
    }
}
