/*
 * Handles the reply to a follow-up page of related companies. A failure reports through
 * showLoadFailed, with no message for network errors and the server message otherwise. A success
 * adds the page to loadedUsers, clears isLoading and appends it.
 */
package com.pellezo.mobile.activity.profile;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.RelatedCompanyResponse;

import java.util.List;

final class RelatedCompanyLoadMoreCallback extends JsonHandler<RelatedCompanyResponse> {
    final RelatedCompanyActivity activity;

    RelatedCompanyLoadMoreCallback(RelatedCompanyActivity relatedcompanyactivity) {
        super();
        activity = relatedcompanyactivity;
    }

    @Override
    public final void onRequestFailed(Throwable throwable, String s) {
        activity.showLoadFailed(((String) (null)));
        super.onRequestFailed(throwable, s);
    }

    @Override
    public final void onModelFailure(RelatedCompanyResponse response) {
        activity.showLoadFailed(response.getMessage());
        super.onModelFailure(response);
    }

    @Override
    public final void onModelSuccess(RelatedCompanyResponse response) {
        activity.totalPages = response.getTotal();
        List<BaseUser> list = response.getCompanies();
        // A null company list changes nothing, isLoading included; an empty list still clears it.
        if (list != null) {
            activity.loadedUsers.addAll(list);
            activity.isLoading = false;
            // Unlike the first load, the second argument is the whole accumulated list, not just
            // the new page.
            activity.appendUsers(list, activity.loadedUsers, false);
        }
    }
}
