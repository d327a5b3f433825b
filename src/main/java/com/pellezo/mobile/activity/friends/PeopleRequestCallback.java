package com.pellezo.mobile.activity.friends;

import android.view.View;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.RecommendUserListResponse;
import com.pellezo.mobile.util.NetworkUtil;

import java.util.List;

/**
 * One page of the people tab of FriendsRecommendActivity. The page and page count come from the
 * response (current, total); a failure keeps its status as the tab's error code, which ends
 * paging. With initial set the tab's list is replaced, else the page is added to it.
 */
final class PeopleRequestCallback extends JsonHandler<RecommendUserListResponse> {
    final FriendsRecommendActivity activity;
    final boolean initial;

    PeopleRequestCallback(FriendsRecommendActivity activity, boolean initial) {
        this.activity = activity;
        this.initial = initial;
    }

    @Override
    public void onStart() {
        activity.emptyView.setVisibility(View.GONE);
        activity.networkErrorView.setVisibility(View.GONE);
        if (activity.adapter.isEmpty() || initial) {
            activity.loadingView.setVisibility(View.VISIBLE);
        } else {
            activity.adapter.showLoadingFooter();
        }
    }

    @Override
    public void onModelSuccess(RecommendUserListResponse response) {
        activity.peopleErrorCode = 0;
        activity.peoplePage = response.getCurrent();
        activity.peoplePageCount = response.getTotal();
        activity.peoplePageNext = 0;
        if (initial) {
            activity.peopleUsers.clear();
        }
        List<BaseUser> users = response.getUsers();
        if (users != null) {
            activity.peopleUsers.addAll(users);
        }
        finish();
    }

    @Override
    public void onModelFailure(RecommendUserListResponse response) {
        activity.peopleErrorCode = response.getStatus() != 0 ? response.getStatus() : -1;
        finish();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        activity.peopleErrorCode = -1;
        finish();
    }

    @Override
    public void onCancelled() {
        activity.isLoading = false;
        super.onCancelled();
    }

    private void finish() {
        activity.loadingView.setVisibility(View.GONE);
        activity.adapter.hideLoadingFooter();
        if (activity.peoplePageFlag == true) {
            if (activity.adapter.getUsers() != activity.peopleUsers) {
                activity.adapter.setUsers(activity.peopleUsers);
            }
            if (!activity.hasMoreData() && !activity.adapter.isEmpty()) {
                activity.adapter.showEndFooter();
            }
            activity.adapter.notifyDataSetChanged();
            if (activity.adapter.isEmpty()) {
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                } else {
                    activity.networkErrorView.setVisibility(View.VISIBLE);
                }
            }
        }
        activity.isLoading = false;
    }
}
