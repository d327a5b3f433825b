/*
 * Handles the server reply for the followed-companies list shown by MyFriendsActivity. On success
 * it fills the list and keeps the per-user list cache in step with it. Both failure paths always
 * hide the loading indicator and post message 12226 to the activity's loadHandler. Success does
 * the same, but only posts 12226 while the company list is showing. Error views appear only when
 * the company list is the current list and silent is false, so a silent refresh fails without any
 * visible error.
 */
package com.pellezo.mobile.activity.profile;

import android.view.View;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserListResponse;
import com.pellezo.mobile.net.UrlBuilder;

import java.util.List;

final class CompanyRefreshCallback extends JsonHandler<UserListResponse> {
    final MyFriendsActivity activity;
    /**
     * Set at construction; when true, both failure paths skip showLoadError but still hide loading
     * and post 12226.
     */
    final boolean silent;

    CompanyRefreshCallback(MyFriendsActivity myFriendsActivity, boolean silent) {
        this.activity = myFriendsActivity;
        this.silent = silent;
    }

    @Override
    public final void onModelFailure(UserListResponse userListResponse) {
        // A model-level failure passes false to showLoadError, while the transport failure below
        // passes true.
        if (this.activity.isCompanyList && !this.silent) {
            this.activity.showLoadError(false);
        }
        this.activity.hideLoading();
        this.activity.loadHandler.sendEmptyMessage(12226);
        super.onModelFailure(userListResponse);
    }

    @Override
    public final void onModelSuccess(UserListResponse userListResponse) {
        // A reply that arrives after the activity has left the company list changes nothing except
        // hiding the loading indicator.
        if (this.activity.isCompanyList) {
            this.activity.totalPages = userListResponse.getPageCount();
            List<BaseUser> users = userListResponse.getUsers();
            if (users == null || users.size() <= 0) {
                // The cache entry is keyed by the followed-company endpoint built with
                // currentUserId, and only the signed-in user's own list is cached. An empty reply
                // first removes the entry and then marks it empty.
                if (!this.activity.isOtherProfile) {
                    ((JwApplication) this.activity.getApplication()).getListCache().remove(UrlBuilder.build("http://api.app.example/follow/getfollowedcompany", this.activity.currentUserId));
                    ((JwApplication) this.activity.getApplication()).getListCache().markEmpty(UrlBuilder.build("http://api.app.example/follow/getfollowedcompany", this.activity.currentUserId));
                }
                this.activity.listView.setVisibility(View.GONE);
                this.activity.showEmptyView();
            } else {
                this.activity.emptyLayout.setVisibility(View.GONE);
                // The reply replaces the first page, so paging restarts at 0.
                this.activity.currentPage = 0;
                this.activity.loadedUsers.addAll(users);
                // The same new list is passed as both the page and the full list, with true,
                // unlike the paging callbacks that pass the accumulated loadedUsers and false.
                this.activity.appendUsers(users, users, true);
                this.activity.listView.setVisibility(View.VISIBLE);
                this.activity.listView.setSelection(0);
                if (!this.activity.isOtherProfile) {
                    ((JwApplication) this.activity.getApplication()).getListCache().saveList(UrlBuilder.build("http://api.app.example/follow/getfollowedcompany", this.activity.currentUserId), users);
                }
            }
            this.activity.loadHandler.sendEmptyMessage(12226);
        }
        this.activity.hideLoading();
    }

    @Override
    public final void onFailure(Throwable th, String str) {
        if (this.activity.isCompanyList && !this.silent) {
            this.activity.showLoadError(true);
        }
        this.activity.hideLoading();
        this.activity.loadHandler.sendEmptyMessage(12226);
        super.onFailure(th, str);
    }
}
