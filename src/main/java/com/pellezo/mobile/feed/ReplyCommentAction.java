/*
 * Callback for a comment menu's profile-completion check. onBlocked opens ReplyCommentActivity for
 * a result with request code 17, so the outcome returns to the menu's activity; onAllowed does
 * nothing.
 */
package com.pellezo.mobile.feed;

import android.content.Intent;
import android.os.Bundle;

import com.pellezo.mobile.activity.feed.ReplyCommentActivity;
import com.pellezo.mobile.util.ProfileCompletionCallback;

final class ReplyCommentAction implements ProfileCompletionCallback {
        final FeedOperationDialog owner;

        ReplyCommentAction(FeedOperationDialog owner) {
            this.owner = owner;
        }

        @Override
        public final void onAllowed() {
        }

        @Override
        public final void onBlocked() {
            // 回复评论
            Intent intent = new Intent(owner.activity,
                    ReplyCommentActivity.class);
            // The comment and feed travel inside one Bundle stored under the "data" extra, keyed
            // target_comment and target_feed, not as top-level extras.
            Bundle bundle = new Bundle();
            bundle.putParcelable("target_comment",
                    owner.comment);
            bundle.putParcelable("target_feed",
                    owner.feed);
            intent.putExtra("data", bundle);
            owner.activity.startActivityForResult(intent,
                    17);
        }
    }
