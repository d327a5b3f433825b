/*
 * Loads the first page of recommended users for the current user on a background thread, reusing
 * the activity's cached data once it has been loaded. onStartLoading either delivers
 * activity.recommendData at once or forces loadInBackground, which calls fetchRecommendations.
 */
package com.pellezo.mobile.activity.message;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.model.response.RecommendUserListResponse;
import com.pellezo.mobile.util.Logger;
import com.loopj.android.http.RequestParams;

final class RecommendFollowLoader extends AsyncTaskLoader {
    final RecommendFollowActivity activity;

    RecommendFollowLoader(RecommendFollowActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override public Object loadInBackground() {
        return fetchRecommendations();
    }

    @Override protected void onStartLoading() {
        if (activity.loaded) {
            deliverResult(activity.recommendData);
        } else {
            forceLoad();
        }
    }

    private RecommendUserListResponse fetchRecommendations() {
        RecommendUserListResponse userListData = null;
        Logger.error("loadinBackground");
        try {
            String userId = activity.getCurrentUserId();
            userListData = new RecommendUserListResponse();
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            // Fixed request: page 1, up to 20 users, stype 2, with fuid, cuids and vuid sent
            // empty.
            params.put("page", String.valueOf(1));
            params.put("limit", String.valueOf(20));
            params.put("fuid", "");
            params.put("cuids", "");
            params.put("vuid", "");
            params.put("stype", "2");
            String url = "http://api.service.example/resys/mobile/sns/user/" + userId;
            // A fresh response object is passed to ApiClient.getModel and the returned model is
            // cast back; the userId is sent both as a parameter and as the last path segment.
            userListData = (RecommendUserListResponse) ApiClient.getModel(url, params, userListData);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception makes the loader deliver null instead of a partial response.
            userListData = null;
        }
        return userListData;
    }
}
