/*
 * Handles a tap on a row's follow control. The adapter, row holder, user and position are captured
 * at construction, so the click acts on the row it was bound to.
 */
package com.pellezo.mobile.activity.profile;

import android.view.View;

import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.util.ProfileCompletionHelper;

class FriendFollowClickListener implements View.OnClickListener {
    final VisitListAdapter adapter;
    final ListItemViewHolder holder;
    final BaseUser user;
    final int position;

    FriendFollowClickListener(VisitListAdapter adapter, ListItemViewHolder holder, BaseUser user, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.user = user;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // On another user's profile the tap follows or unfollows through the activity, which gets
        // this row's holder and position so that it can update the row.
        if (adapter.activity.isOtherProfile) {
            adapter.activity.onFollowClicked(holder, user, position);
        } else {
            // On the current user's own list, the same control instead starts a profile completion
            // check. This listener is wrapped in the ReloadCallback handed to that check.
            new ProfileCompletionHelper(adapter.activity, adapter.activity.currentUserId, true,
                    new ReloadCallback(this)).checkCompletion(false, true);
        }
    }
}
