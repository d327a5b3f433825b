/*
 * Handles the reply to a follow-up page of use records. Failures go to showLoadFailed, passing
 * null for network errors and the server message otherwise. A non-empty page is added to
 * loadedUsers, clears isLoading, sets isPaused and is appended.
 */
package com.pellezo.mobile.activity.profile;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UseRecordListResponse;

import java.util.List;

final class UseRecordLoadMoreCallback extends JsonHandler<UseRecordListResponse> {
    final UseRecordActivity activity;

    UseRecordLoadMoreCallback(UseRecordActivity userecordactivity) {
        super();
        activity = userecordactivity;
    }

    @Override
    public final void onRequestFailed(Throwable throwable, String s) {
        activity.showLoadFailed(((String) (null)));
        super.onRequestFailed(throwable, s);
    }

    @Override
    public final void onModelFailure(UseRecordListResponse response) {
        activity.showLoadFailed(response.getMessage());
        super.onModelFailure(response);
    }

    @Override
    public final void onModelSuccess(UseRecordListResponse response) {
        activity.totalPages = response.getTotal();
        List<BaseUser> list = response.getList();
        // A null or empty page changes nothing, so isLoading keeps its current value.
        if (list != null && list.size() > 0) {
            activity.loadedUsers.addAll(list);
            activity.isLoading = false;
            activity.isPaused = true;
            // The second argument is the whole accumulated list, not only the new page.
            activity.appendUsers(list, activity.loadedUsers, false);
        }
    }
}
