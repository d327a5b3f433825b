/*
 * Implements ProfileCompletionCallback so that the blocked outcome opens a conversation with the
 * profile's user, and the allowed outcome does nothing. onBlocked builds an intent, stores it in
 * the owning fragment's pendingIntent and starts it from that fragment. The target user's ID picks
 * the screen, and the chat branch also copies the user's display fields and the fragment's
 * statisticsSource into extras.
 */
package com.pellezo.mobile.activity.profile;

import android.content.Intent;

import com.pellezo.mobile.activity.chat.ChatActivity;
import com.pellezo.mobile.activity.message.LeaveMessageActivity;
import com.pellezo.mobile.util.ProfileCompletionCallback;

final class ChatOrLeaveMessageListener implements ProfileCompletionCallback {
    ChatOrLeaveMessageListener(BaseOtherProfileFragment fragment) {
        owner = fragment;
    }

    /**
     * Left empty, so nothing is launched for the allowed outcome.
     */
    @Override
    public final void onAllowed() {
    }

    // 目标ID以"-"开头时只能留言，否则进入聊天
    @Override
    public final void onBlocked() {
        if (owner.user.getTargetId().startsWith("-")) {
            // Only targetId is passed to LeaveMessageActivity; the name, company, avatar and other
            // extras are added only for ChatActivity.
            owner.pendingIntent = new Intent(owner.appContext, LeaveMessageActivity.class);
            owner.pendingIntent.putExtra("targetId", owner.user.getTargetId());
        } else {
            owner.pendingIntent = new Intent(owner.appContext, ChatActivity.class);
            owner.pendingIntent.putExtra("name", owner.user.getDisplayName());
            owner.pendingIntent.putExtra("targetId", owner.user.getTargetId());
            owner.pendingIntent.putExtra("company", owner.user.getCompany());
            owner.pendingIntent.putExtra("title", owner.user.getTitle());
            owner.pendingIntent.putExtra("avatar", owner.user.getAvatar());
            owner.pendingIntent.putExtra("statistics", owner.statisticsSource);
            owner.pendingIntent.putExtra("followType", owner.user.getFollowType());
            owner.pendingIntent.putExtra("isVip", owner.user.isFavorite());
            owner.pendingIntent.putExtra("reason", owner.user.vcard);
        }
        // The intent stays in the fragment's pendingIntent after it is started.
        owner.startActivity(owner.pendingIntent);
    }

    final BaseOtherProfileFragment owner;
}
