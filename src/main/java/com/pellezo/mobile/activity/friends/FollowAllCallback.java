package com.pellezo.mobile.activity.friends;

import android.app.Activity;
import android.text.TextUtils;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of following every matched contact (follow/followusers): on success all contacts with a
 * user id are recorded as followed; statuses 9 and 10 go to the follow-limit handling.
 */
final class FollowAllCallback extends JsonHandler<CommentListResponse> {
    final FriendsImportFromContactActivity screen;

    FollowAllCallback(FriendsImportFromContactActivity screen, Activity activity, boolean cancelable) {
        super(activity, cancelable);
        this.screen = screen;
    }

    @Override
    public void onModelSuccess(CommentListResponse response) {
        List<com.pellezo.mobile.model.response.ContactInfo> followed =
                new ArrayList<com.pellezo.mobile.model.response.ContactInfo>();
        if (screen.contacts != null) {
            for (com.pellezo.mobile.model.response.ContactInfo contact : screen.contacts) {
                if (!TextUtils.isEmpty(contact.getUserId())) {
                    followed.add(contact);
                }
            }
        }
        screen.onFollowAllResult(followed);
    }

    @Override
    public void onModelFailure(CommentListResponse response) {
        if (response.getStatus() == 9 || response.getStatus() == 10) {
            CommonUtil.handleFollowLimit(response, screen.userId, screen);
        }
    }
}
