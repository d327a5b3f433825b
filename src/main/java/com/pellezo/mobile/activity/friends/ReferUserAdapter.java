package com.pellezo.mobile.activity.friends;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.CommentListResponse;

/**
 * Result of unfollowing a contact from the import screen's popup: a success records the unfollow,
 * any failure shows the row again.
 */
final class ReferUserAdapter extends JsonHandler<CommentListResponse> {
    final ContactImportActionListener listener;

    ReferUserAdapter(ContactImportActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onModelSuccess(CommentListResponse response) {
        if (listener.request != null) {
            listener.activity.onFollowResult(listener.request, 2);
        }
    }

    @Override
    public void onModelFailure(CommentListResponse response) {
        showAgain();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        showAgain();
    }

    private void showAgain() {
        if (listener.request != null) {
            listener.request.setHidden(false);
        }
        listener.activity.refreshAdapter();
    }
}
