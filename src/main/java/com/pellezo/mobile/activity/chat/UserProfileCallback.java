/*
 * Fills the chat details header from a user detail response. The user is saved locally, and its
 * avatar URL, name, title and company are copied to the activity's fields and shown in their
 * views. A null response or null user changes nothing, and a failed request is ignored.
 */
package com.pellezo.mobile.activity.chat;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserDetailResponse;
import com.pellezo.mobile.model.entity.User;
import com.nostra13.universalimageloader.core.ImageLoader;

final class UserProfileCallback extends JsonHandler<UserDetailResponse> {
    final ChatDetailsActivity activity;

    UserProfileCallback(ChatDetailsActivity activity) {
        this.activity = activity;
    }

    public final void onModelSuccess(UserDetailResponse detailResponse) {
        if (detailResponse != null) {
            User user = detailResponse.getUser();
            if (user != null) {
                UserDao.saveUser(this.activity, detailResponse.getUser());
                this.activity.avatarUrl = user.getAvatar();
                this.activity.name = user.getDisplayName();
                String customTitle = user.getCustomTitle();
                // A null custom title gives an empty title, and getTitle() is then not used.
                // Otherwise the two strings are joined with no separator, so "A" and "B" give
                // "AB".
                this.activity.title = customTitle == null ? "" : customTitle + user.getTitle();
                this.activity.company = user.getCompany();
                ImageLoader.getInstance().displayImage(this.activity.avatarUrl, this.activity.avatarView);
                this.activity.nameView.setText(this.activity.name);
                this.activity.titleView.setText(this.activity.title);
                this.activity.companyView.setText(this.activity.company);
            }
        }
    }

    public final void onRequestFailed(Throwable error, String content) {
    }
}
