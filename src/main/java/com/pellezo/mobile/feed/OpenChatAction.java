/*
 * Callback for a comment menu's profile-completion check. onBlocked opens ChatActivity addressed
 * to the comment's owner, passing the owner's id, name, avatar, company and title as extras, and
 * onAllowed does nothing. OpenUserChatAction uses the same extra keys with a feed owner's data.
 */
package com.pellezo.mobile.feed;

import android.content.Intent;

import com.pellezo.mobile.activity.chat.ChatActivity;
import com.pellezo.mobile.util.ProfileCompletionCallback;

final class OpenChatAction implements ProfileCompletionCallback {
    final FeedOperationDialog owner;

    OpenChatAction(FeedOperationDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onAllowed() {
    }

    @Override
    public final void onBlocked() {
        Intent intent = new Intent(owner.activity, ChatActivity.class);
        intent.putExtra("targetId", owner.comment.getOwner());
        intent.putExtra("name", owner.comment.getOwnerName());
        intent.putExtra("avatar", owner.comment.getOwnerHeadUrl());
        intent.putExtra("company", owner.comment.getOwnerCompany());
        intent.putExtra("title", owner.comment.getOwnerTitle());
        owner.activity.startActivity(intent);
    }
}
