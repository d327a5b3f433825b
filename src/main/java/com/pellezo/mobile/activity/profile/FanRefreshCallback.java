package com.pellezo.mobile.activity.profile;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.ConversationDao;
import com.pellezo.mobile.message.type.MessageType;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserListResponse;
import com.pellezo.mobile.net.UrlBuilder;
import com.pellezo.mobile.util.PreferenceUtil;

import java.util.List;

/**
 * Refresh handler for follow-list mode. When silent is set, failures skip the error state but
 * still hide loading and send 12226.
 */
final class FanRefreshCallback extends JsonHandler<UserListResponse> {
    final MyFriendsActivity activity;
    final boolean silent;

    FanRefreshCallback(MyFriendsActivity myFriendsActivity, boolean silent) {
        this.activity = myFriendsActivity;
        this.silent = silent;
    }

    @Override
    public final void onModelFailure(UserListResponse userListResponse) {
        if (this.activity.isFollowList && !this.silent) {
            this.activity.showLoadError(false);
        }
        this.activity.hideLoading();
        this.activity.loadHandler.sendEmptyMessage(12226);
        super.onModelFailure(userListResponse);
    }

    @Override
    public final void onModelSuccess(UserListResponse userListResponse) {
        // On the user's own profile, a successful load resets "<userId>_new_fans" to "0", clears
        // the new-fans count, and zeroes unread counts of this user's FOLLOW conversations.
        if (!this.activity.isOtherProfile) {
            PreferenceUtil.putString(this.activity.currentUserId + "_new_fans", "0");
            PreferenceUtil.commit();
            this.activity.clearFollowNotice();
            Context applicationContext = this.activity.getApplicationContext();
            String str = "userId='" + this.activity.currentUserId + "' and type='" + MessageType.FOLLOW.name() + "'";
            ContentValues contentValues = new ContentValues();
            contentValues.put("unreadCount", Integer.valueOf(0));
            ConversationDao.updateConversations(applicationContext, contentValues, str, null);
        }
        // List updates run only in follow-list mode. The reset above runs regardless of mode.
        if (this.activity.isFollowList) {
            this.activity.totalPages = userListResponse.getPageCount();
            List<BaseUser> users = userListResponse.getUsers();
            // A null or empty list shows the empty view. On the user's own profile it also updates
            // the list cache.
            if (users == null || users.size() <= 0) {
                if (!this.activity.isOtherProfile) {
                    ((JwApplication) this.activity.getApplication()).getListCache().remove(UrlBuilder.build("http://api.app.example/follow/getfollowedcompany", this.activity.currentUserId));
                    ((JwApplication) this.activity.getApplication()).getListCache().markEmpty(UrlBuilder.build("http://api.app.example/follow/getfollowedcompany", this.activity.currentUserId));
                }
                this.activity.listView.setVisibility(View.GONE);
                this.activity.showEmptyView();
            } else {
                this.activity.emptyLayout.setVisibility(View.GONE);
                this.activity.currentPage = 0;
                // This is the first page: currentPage goes back to 0, users are added to
                // loadedUsers, and the list scrolls to the top.
                this.activity.loadedUsers.addAll(users);
                this.activity.appendUsers(users, users, true);
                this.activity.listView.setVisibility(View.VISIBLE);
                this.activity.listView.setSelection(0);
                // Only the user's own list is cached, keyed by the current user id.
                if (!this.activity.isOtherProfile) {
                    ((JwApplication) this.activity.getApplication()).getListCache().saveList(UrlBuilder.build("http://api.app.example/follow/getmyfan", this.activity.currentUserId), users);
                }
            }
            this.activity.loadHandler.sendEmptyMessage(12226);
        }
        // hideLoading runs on every outcome, in any mode.
        this.activity.hideLoading();
    }

    @Override
    public final void onFailure(Throwable th, String str) {
        if (this.activity.isFollowList && !this.silent) {
            this.activity.showLoadError(true);
        }
        this.activity.hideLoading();
        this.activity.loadHandler.sendEmptyMessage(12226);
        super.onFailure(th, str);
    }
}
