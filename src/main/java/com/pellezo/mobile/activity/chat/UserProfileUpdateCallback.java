/*
 * Refreshes the title and company on the chat details screen from a profile response. The user is
 * stored locally only when its follow type is 1 or 3. A null response or null user changes
 * nothing, and a failed request is ignored.
 */
package com.pellezo.mobile.activity.chat;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserProfileResponse;

final class UserProfileUpdateCallback extends JsonHandler<UserProfileResponse> {
    final ChatDetailsActivity activity;

    UserProfileUpdateCallback(ChatDetailsActivity activity) {
        this.activity = activity;
    }

    public final void onModelSuccess(UserProfileResponse profileResponse) {
        if (profileResponse != null) {
            BaseUser user = profileResponse.getUser();
            if (user != null) {
                String customTitle = user.getCustomTitle();
                // Same rule as the full profile load: a null custom title gives an empty title,
                // and otherwise the custom title and the title are joined directly.
                this.activity.title = customTitle == null ? "" : customTitle + user.getTitle();
                this.activity.company = user.getCompany();
                this.activity.titleView.setText(this.activity.title);
                this.activity.companyView.setText(this.activity.company);
                if (1 == user.getFollowType() || 3 == user.getFollowType()) {
                    UserDao.insertUser(this.activity.context, user);
                }
            }
        }
    }

    public final void onRequestFailed(Throwable error, String content) {
    }
}
