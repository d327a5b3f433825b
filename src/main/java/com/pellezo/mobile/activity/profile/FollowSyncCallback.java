/*
 * Handles a full refresh of the special list in MyFriendsActivity. It first stores the server
 * timestamp under "<currentUserId>_follow_timestamp". A non-empty user list is handed to a
 * ListLoaderThread, which runs saveFollowChanges off the calling thread and then posts 12222 to
 * loadHandler. Empty replies and failures post 12226 directly. Error and empty views appear only
 * while isSpecialList is set and dataChanged is false.
 */
package com.pellezo.mobile.activity.profile;

import android.view.View;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserListResponse;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.PreferenceUtil;

import java.util.List;

final class FollowSyncCallback extends JsonHandler<UserListResponse> {
    final MyFriendsActivity activity;

    FollowSyncCallback(MyFriendsActivity myFriendsActivity) {
        this.activity = myFriendsActivity;
    }

    @Override
    public final void onModelFailure(UserListResponse userListResponse) {
        if (this.activity.isSpecialList && !this.activity.dataChanged) {
            this.activity.showLoadError(false);
        }
        this.activity.hideLoading();
        this.activity.loadHandler.sendEmptyMessage(12226);
        super.onModelFailure(userListResponse);
    }

    @Override
    public final void onModelSuccess(UserListResponse userListResponse) {
        // The timestamp is saved before isSpecialList is checked, so it is updated even when
        // another list is showing.
        this.activity.followTimestamp = String.valueOf(userListResponse.getTimestamp());
        PreferenceUtil.putString(this.activity.currentUserId + "_follow_timestamp", this.activity.followTimestamp);
        PreferenceUtil.commit();
        if (this.activity.isSpecialList) {
            this.activity.totalPages = userListResponse.getPageCount();
        }
        // Kept as a raw List because ListLoaderThread takes a raw List.
        final List users = userListResponse.getUsers();
        if (users == null || users.size() <= 0) {
            if (this.activity.isSpecialList && !this.activity.dataChanged) {
                this.activity.listView.setVisibility(View.GONE);
                this.activity.showEmptyView();
            }
            this.activity.loadHandler.sendEmptyMessage(12226);
        } else {
            Logger.debug("tester is testing", "new list size: " + users.size());
            // Paging is reset before the worker starts, since this reply replaces the list from
            // page 0.
            this.activity.currentPage = 0;
            new ListLoaderThread(this, users).start();
        }
        // hideLoading runs here while the worker may still be saving; onFinish below calls it
        // again, which is harmless when both run.
        this.activity.hideLoading();
    }

    @Override
    public final void onFailure(Throwable th, String str) {
        if (this.activity.isSpecialList && !this.activity.dataChanged) {
            this.activity.showLoadError(true);
            // This overwrites whatever text showLoadError put in emptyText with the badnetwork
            // string.
            this.activity.emptyText.setText(R.string.badnetwork);
        }
        this.activity.hideLoading();
        this.activity.loadHandler.sendEmptyMessage(12226);
        super.onFailure(th, str);
    }

    @Override
    public final void onFinish() {
        this.activity.hideLoading();
        super.onFinish();
    }
}
