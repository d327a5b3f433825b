/*
 * Handles one paged request for recommended friends shown in FriendsRecommendActivity. It follows
 * the same start, result and finish order as the fragment callbacks. Users are taken without
 * filtering, the list is simply made visible rather than animated, and the empty or error view is
 * shown without moving it. The status, current and total fields of the activity are updated on
 * success, and initModelClass settles the footer and empty state and then clears isLoading.
 */
package com.pellezo.mobile.activity.friends;

import android.view.View;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.SearchUserResponse;
import com.pellezo.mobile.util.NetworkUtil;

import java.util.List;

/**
 * 好友推荐回调。
 * 
 */
final class RecommendFriendsCallback extends JsonHandler<SearchUserResponse> {

    /** 为true时替换整个列表，否则追加到列表末尾 */
    final boolean append;

    /** 关联的Activity */
    final FriendsRecommendActivity activity;

    RecommendFriendsCallback(FriendsRecommendActivity activity, boolean append) {
        this.activity = activity;
        this.append = append;
    }

    @Override
    public void onStart() {
        activity.networkErrorView.setVisibility(View.GONE);
        activity.emptyView.setVisibility(View.GONE);

        if (append) {
            activity.loadingView.setVisibility(View.VISIBLE);
        } else {
            activity.loadingView.setVisibility(View.GONE);
            activity.recommendAdapter.clearFooter();
            activity.recommendAdapter.showLoadingFooter();
        }
    }

    @Override
    public void onModelSuccess(SearchUserResponse userResponse) {
        activity.recommendAdapter.hideLoadingFooter();
        activity.status = userResponse.getStatus();

        List<BaseUser> users = userResponse.getUsers();
        activity.current = userResponse.getCurrent();
        activity.total = userResponse.getTotal();

        activity.friendsTitleView.setText(R.string.friends_you_interested_in);
        activity.companiesTitleView.setText(R.string.companies_you_interested_in);

        boolean isEmptyDataBeforeLoad = activity.recommendAdapter.isEmpty();

        // The loading view is hidden on every success, whether or not users came back.
        activity.loadingView.setVisibility(View.GONE);

        if (users != null) {
            // append being true replaces both the adapter contents and activity.users with the new
            // list; otherwise the page is added to the end of both.
            if (append) {
                activity.recommendAdapter.setUsers(users);

                activity.listView.setAdapter(activity.recommendAdapter);
                activity.users = users;
            } else {
                activity.recommendAdapter.addUsers(users);

                // Requires activity.users to already be a mutable list from an earlier replacing
                // load.
                activity.users.addAll(users);
            }

            // The list view is made visible only when the adapter was empty before this response.
            if (isEmptyDataBeforeLoad) {
                activity.listView.setVisibility(View.VISIBLE);
            }
        }

        initModelClass();
    }

    @Override
    public void onModelFailure(SearchUserResponse userResponse) {
        activity.recommendAdapter.hideLoadingFooter();
        activity.status = userResponse.getStatus();
        initModelClass();
    }

    @Override
    public void onRequestFailed(Throwable error, String content) {
        super.onRequestFailed(error, content);
        activity.recommendAdapter.hideLoadingFooter();
        // -1 marks a failed request, apart from any status the server returns.
        activity.status = -1;
        initModelClass();
    }

    @Override
    public void onRequestFinished() {
        super.onRequestFinished();
    }

    /**
     * Cancellation only resets isLoading and skips initModelClass.
     */
    @Override
    public void onCancelled() {
        activity.isLoading = false;

        super.onCancelled();
    }

    /**
     * Runs after success, model failure and request failure. It shows the end footer on the last
     * page, refreshes the rows and scrolls a replaced list to the top. It then checks for an empty
     * list and finally clears isLoading.
     */
    private void initModelClass() {
        if (append) {
            activity.loadingView.setVisibility(View.GONE);
        }

        if (activity.isLastPage()) {
            activity.recommendAdapter.clearFooter();
            activity.recommendAdapter.showEndFooter();
        }

        activity.recommendAdapter.notifyDataSetChanged();

        if (append && activity.recommendAdapter.getCount() > 0) {
            activity.listView.setSelection(0);
        }

        // The empty text is shown when the network is up and the network-error view when it is
        // not; unlike the fragment callbacks, neither view is moved.
        if (activity.recommendAdapter.isEmpty()) {
            if (NetworkUtil.isNetworkAvailable(activity)) {
                activity.emptyView.setVisibility(View.VISIBLE);
            } else {
                activity.networkErrorView.setVisibility(View.VISIBLE);
            }
        }

        activity.isLoading = false;
    }
}
