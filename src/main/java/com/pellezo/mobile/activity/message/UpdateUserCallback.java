/*
 * Applies a fetched profile to one contact on the new-chat screen. The user's company and title
 * are replaced with the server's values, the contact list is refreshed, and the same pair is saved
 * through MessageDao as the remark for that user's messages. Errors are ignored.
 */
package com.pellezo.mobile.activity.message;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.db.MessageDao;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserProfileResponse;

final class UpdateUserCallback extends JsonHandler<UserProfileResponse> {
    final StartNewChatActivity activity;
    final BaseUser user;

    UpdateUserCallback(StartNewChatActivity activity, BaseUser user)
    {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public final void onError(Throwable error, String content) {
    }

    @Override
    public final void onModelSuccess(UserProfileResponse profileResponse)
    {
        if (profileResponse != null)
        {
            final BaseUser remoteUser = profileResponse.getUser();
            if (remoteUser != null)
            {
                String company = remoteUser.getCompany();
                String title = remoteUser.getTitle();
                user.setCompany(company);
                user.setTitle(title);
                activity.contactAdapter.notifyDataSetChanged();
                // The remark has the form "company:" + company + "###" + "title:" + title, so Shop
                // and Chef give "company:Shop###title:Chef"; a null value is written as "null".
                String remark = (new StringBuilder()).append("company:").append(company).append("###").append("title:").append(title).toString();
                MessageDao.updateRemark(activity.context, activity.myUserId, user.getTargetId(), remark);
            }
        }
    }
}
