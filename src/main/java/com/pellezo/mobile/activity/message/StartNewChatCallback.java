/*
 * Handles the followed-users list for the new-chat screen. On success it saves the response
 * timestamp. When users come back, it updates the cached and followed users, reloads the following
 * list from UserDao in the order chosen by sourceType, and rebuilds the displayed and full lists
 * from it. On finish it requests contact details for cached users that lack both company and
 * title.
 */
package com.pellezo.mobile.activity.message;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserListResponse;
import com.pellezo.mobile.util.PreferenceUtil;

import java.util.List;

final class StartNewChatCallback extends JsonHandler<UserListResponse> {
    final StartNewChatActivity activity;

    StartNewChatCallback(StartNewChatActivity activity, Activity host, boolean showProgress)
    {
        super(host, true);
        this.activity = activity;
    }

    @Override
    public final void onModelSuccess(UserListResponse response)
    {
        // The key is per user: myUserId 42 gives "42_follow_timestamp". It is written even when
        // the returned list is empty.
        PreferenceUtil.putString((new StringBuilder()).append(activity.myUserId).append("_follow_timestamp").toString(), String.valueOf(response.getTimestamp()));
        PreferenceUtil.commit();
        List<BaseUser> users = response.getUsers();
        if (users != null && users.size() > 0)
        {
            StartNewChatActivity.updateCachedUsers(activity, users);
            StartNewChatActivity.syncFollowUsers(activity, users);
            List<BaseUser> following;
            // A sourceType of 1 uses getFollowing; any other value uses getFollowingByTime.
            if (StartNewChatActivity.sourceType == 1)
            {
                following = UserDao.getFollowing(activity.context, activity.myUserId);
            }
            else
            {
                following = UserDao.getFollowingByTime(activity.context, activity.myUserId);
            }
            // While a search is running, the displayed list is left as it is; allUsers is still
            // refreshed below.
            if (!StartNewChatActivity.isSearching && activity.displayedUsers != null)
            {
                activity.displayedUsers.clear();
                activity.displayedUsers.addAll(following);
                if (activity.cachedUsers != null)
                {
                    // Inserting at index 0 puts the cached users ahead of the followed ones in the
                    // displayed list.
                    activity.displayedUsers.addAll(0, activity.cachedUsers);
                }
                activity.contactAdapter.notifyDataSetChanged();
                if (activity.displayedUsers.size() > 0)
                {
                    activity.emptyFollowsView.setVisibility(View.GONE);
                }
                else
                {
                    activity.emptyFollowsView.setVisibility(View.VISIBLE);
                }
            }
            if (activity.allUsers != null)
            {
                activity.allUsers.clear();
                activity.allUsers.addAll(following);
            }
        }
    }

    @Override
    public final void onFinish()
    {
        if (activity.cachedUsers != null && activity.cachedUsers.size() > 0)
        {
            // Users without company and title still need their details fetched
            for (BaseUser user : activity.cachedUsers)
            {
                if (TextUtils.isEmpty(user.getCompany()) && TextUtils.isEmpty(user.getTitle()))
                {
                    StartNewChatActivity.loadContactInfo(activity, user);
                }
            }
        }
        // The superclass finish runs only after every detail request has been started.
        super.onFinish();
    }
}
