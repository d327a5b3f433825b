/*
 * Opens the profile of the user behind a forwarded feed entity when that entity's avatar in a
 * forward list row is tapped.
 */
package com.pellezo.mobile.feed;

import android.app.Activity;
import android.view.View;

import com.pellezo.mobile.activity.profile.ProfileActivity;
import com.pellezo.mobile.model.entity.FeedEntity;

class ForwardAvatarClickListener implements View.OnClickListener {
    final FeedEntity entity;
    final ForwardListItem listItem;

    ForwardAvatarClickListener(ForwardListItem forwardListItem, FeedEntity feedEntity) {
        this.listItem = forwardListItem;
        this.entity = feedEntity;
    }

    @Override
    public void onClick(View v) {
        // The row's context is cast to Activity, so the row must be created with an activity
        // context.
        ProfileActivity.startFromActivity((Activity) this.listItem.context, this.entity.getUserId(), null, 0, 0);
    }
}
