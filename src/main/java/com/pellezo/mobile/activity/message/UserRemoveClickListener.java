package com.pellezo.mobile.activity.message;

import android.content.DialogInterface;

import com.pellezo.mobile.model.entity.BaseUser;

/**
 * Dialog button that sends the activity's shareFeed to the bound user. The pressed
 * button index is not used.
 */
final class UserRemoveClickListener implements DialogInterface.OnClickListener {
    final StartNewChatActivity activity;
    final BaseUser user;

    UserRemoveClickListener(StartNewChatActivity activity, BaseUser user)
    {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        StartNewChatActivity.sendFeedToUser(activity, user, activity.shareFeed);
    }
}
