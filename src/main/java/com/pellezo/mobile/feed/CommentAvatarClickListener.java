/*
 * Opens the profile screen of a comment's owner when the comment's avatar is tapped, using the
 * context held by the owning list item.
 */
package com.pellezo.mobile.feed;

import android.app.Activity;
import android.view.View;

import com.pellezo.mobile.activity.profile.ProfileActivity;
import com.pellezo.mobile.model.entity.Comment;

class CommentAvatarClickListener implements View.OnClickListener {
    final Comment comment;
    final CommentListItem listItem;

    CommentAvatarClickListener(CommentListItem commentListItem, Comment comment) {
        this.listItem = commentListItem;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        // The list item's context is cast to Activity, so the item must be built with an activity
        // context or this cast throws.
        ProfileActivity.startFromActivity((Activity) this.listItem.context, this.comment.getOwner(), null, 0, 0);
    }
}
