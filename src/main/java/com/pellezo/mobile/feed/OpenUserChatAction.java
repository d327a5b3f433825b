/*
 * Counterpart of OpenChatAction for a feed menu: onBlocked opens ChatActivity with the same extra
 * keys, filled from the owner of the dialog's feed entity instead of a comment's owner; onAllowed
 * does nothing.
 */
package com.pellezo.mobile.feed;

import android.content.Intent;

import com.pellezo.mobile.activity.chat.ChatActivity;
import com.pellezo.mobile.util.ProfileCompletionCallback;

final class OpenUserChatAction implements ProfileCompletionCallback {
    final FeedActionDialog owner;

    OpenUserChatAction(FeedActionDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onAllowed() {
    }

    @Override
    public final void onBlocked() {
        Intent intent = new Intent(owner.activity, ChatActivity.class);
        // The feed must have a non-null entity, since each extra reads through getEntity without a
        // check.
        intent.putExtra("targetId", owner.feed.getEntity()
                .getOwnerId());
        intent.putExtra("name", owner.feed.getEntity()
                .getOwnerName());
        intent.putExtra("avatar", owner.feed.getEntity()
                .getOwnerAvatar());
        intent.putExtra("company", owner.feed
                .getEntity().getOwnerCompany());
        intent.putExtra("title", owner.feed.getEntity()
                .getOwnerTitle());
        owner.activity.startActivity(intent);
    }
}
