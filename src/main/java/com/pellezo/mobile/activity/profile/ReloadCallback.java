package com.pellezo.mobile.activity.profile;

import com.pellezo.mobile.util.ProfileCompletionCallback;

/**
 * Only the blocked outcome (the profile counts as complete) acts: it opens a chat with the user
 * bound to the clicked row. The allowed outcome does nothing.
 */
final class ReloadCallback implements ProfileCompletionCallback {
    final FriendFollowClickListener clickListener;

    ReloadCallback(FriendFollowClickListener myFriendsActivity$2$1) {
        this.clickListener = myFriendsActivity$2$1;
    }

    @Override
    public final void onAllowed() {
    }

    @Override
    public final void onBlocked() {
        this.clickListener.adapter.activity.startChat(this.clickListener.user);
    }
}
