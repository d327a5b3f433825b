/*
 * Opens the profile of the user in a tapped friends-list row. Before launching, it records the row
 * position on the activity.
 */
package com.pellezo.mobile.activity.profile;

import android.view.View;

import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.util.CommonUtil;

class FriendRowClickListener implements View.OnClickListener {
    final VisitListAdapter adapter;
    final int position;
    final BaseUser user;

    FriendRowClickListener(VisitListAdapter adapter, int position, BaseUser user) {
        this.adapter = adapter;
        this.position = position;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // A rapid second tap is ignored. So is any tap while loading is true, which lasts from the
        // search bar's onClose to its onOpen.
        if (!CommonUtil.isDoubleTap() && !adapter.activity.loading) {
            // The position is stored on the activity so that it outlives this listener after the
            // profile screen starts.
            adapter.activity.clickedPosition = position;
            ProfileActivity.startFromActivity(adapter.activity, user.getTargetId(), user, 1211, 0);
            // On the follow list, opening a profile clears needsRefresh, just as scrolling or
            // losing search focus does.
            if (adapter.activity.isSpecialList) {
                adapter.activity.needsRefresh = false;
            }
        }
    }
}
