/*
 * Handles one paged request for recommended people and feeds the results into the FriendsFragment
 * list. onStart hides the error and empty views, then shows either the central loading view or a
 * loading footer, depending on append. On success the fragment's people status, serial number,
 * current page and total are updated. The users, filtered by filterPeople, then replace or extend
 * both recommendAdapter and peopleList. Every path except cancellation ends in initModelClass,
 * which sets the footer, scroll position and empty or network-error view, then clears isLoading.
 */
package com.pellezo.mobile.activity.friends;

import android.view.View;
import android.widget.RelativeLayout;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.RecommendUserListResponse;
import com.pellezo.mobile.util.DisplayHelper;
import com.pellezo.mobile.util.NetworkUtil;

import java.util.List;

/**
 * 好友推荐回调。
 * 
 */
final class PeopleRecommendCallback extends JsonHandler<RecommendUserListResponse> {

    /** 关联的Fragment */
    final FriendsFragment fragment;

    /** 为true时替换整个列表，否则追加到列表末尾 */
    final boolean append;

    PeopleRecommendCallback(FriendsFragment fragment, boolean append) {
        this.fragment = fragment;
        this.append = append;
    }

    @Override
    public void onStart() {
        fragment.networkErrorView.setVisibility(View.GONE);
        fragment.emptyView.setVisibility(View.GONE);

        // append being true means the list will be replaced, so the central loading view is used;
        // otherwise a fresh loading footer goes at the end of the list.
        if (append) {
            fragment.loadingView.setVisibility(View.VISIBLE);
        } else {
            fragment.loadingView.setVisibility(View.GONE);
            fragment.recommendAdapter.clearFooter();
            fragment.recommendAdapter.showLoadingFooter();
        }
    }

    @Override
    public void onModelSuccess(RecommendUserListResponse userResponse) {
        fragment.recommendAdapter.hideLoadingFooter();
        fragment.peopleStatus = userResponse.getStatus();
        // The serial number is stored with the paging fields on every success, even when users is
        // null.
        fragment.peopleSerialNo = userResponse.getSerialNo();

        List<BaseUser> users = userResponse.getUsers();
        fragment.peopleCurrent = userResponse.getCurrent();
        fragment.peopleTotal = userResponse.getTotal();

        fragment.friendsTitleView.setText(R.string.friends_you_interested_in);
        fragment.companiesTitleView.setText(R.string.companies_you_interested_in);

        // Checked before any change to the adapter, so the list animation plays only when the list
        // had no rows before this response.
        boolean isEmptyDataBeforeLoad = fragment.recommendAdapter.isEmpty();

        fragment.hideView(fragment.loadingView);

        if (users != null) {
            if (append) {
                // shownPeople is cleared only for a replacing load, before filterPeople runs.
                fragment.shownPeople.clear();

                List<BaseUser> filterdUsers = fragment.filterPeople(users);
                fragment.recommendAdapter.setUsers(filterdUsers);
                // Setting the adapter again shows the replaced list from the start;
                // onRecommendLoaded fires only if at least one person is left after filtering.
                fragment.listView.setAdapter(fragment.recommendAdapter);
                fragment.peopleList = filterdUsers;

                if (!filterdUsers.isEmpty()) {
                    fragment.onRecommendLoaded();
                }
            } else {
                List<BaseUser> filterUsers = fragment.filterPeople(users);
                fragment.recommendAdapter.addUsers(filterUsers);
                // Extending the list needs peopleList to already be a mutable list from an earlier
                // replacing load.
                fragment.peopleList.addAll(filterUsers);
            }

            if (isEmptyDataBeforeLoad) {
                fragment.animateView(fragment.listView, true).start(fragment.listView);
            }
        }

        // Also runs when the response has no user list, so the footer and the empty state are
        // still settled.
        initModelClass();
    }

    @Override
    public void onModelFailure(RecommendUserListResponse userResponse) {
        fragment.recommendAdapter.hideLoadingFooter();
        fragment.peopleStatus = userResponse.getStatus();
        initModelClass();
    }

    @Override
    public void onRequestFailed(Throwable error, String content) {
        super.onRequestFailed(error, content);
        fragment.recommendAdapter.hideLoadingFooter();
        // -1 records a failed request, apart from any status the server returns.
        fragment.peopleStatus = -1;
        initModelClass();
    }

    @Override
    public void onRequestFinished() {
        super.onRequestFinished();
    }

    /**
     * Cancellation clears isLoading but leaves the footer and loading views as onStart set them.
     */
    @Override
    public void onCancelled() {
        fragment.isLoading = false;

        super.onCancelled();
    }

    /**
     * Common finish step: the end footer is shown once isLastPage holds, then the rows are
     * refreshed and a replacing load scrolls to the top. The empty state is checked only after
     * that, against the refreshed adapter. Clearing isLoading comes last so a new load can begin.
     */
    private void initModelClass() {
        if (append) {
            fragment.loadingView.setVisibility(View.GONE);
        }

        if (fragment.isLastPage()) {
            fragment.recommendAdapter.clearFooter();
            fragment.recommendAdapter.showEndFooter();
        }

        fragment.recommendAdapter.notifyDataSetChanged();

        if (append && fragment.recommendAdapter.getCount() > 0) {
            fragment.listView.setSelection(0);
        }

        // With no rows, the no-people text appears when the network is up, or the network-error
        // view when it is not; either view is first moved 80dp down, which requires
        // RelativeLayout.LayoutParams.
        if (fragment.recommendAdapter.isEmpty()) {
            if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.emptyView.getLayoutParams();
                params.topMargin = DisplayHelper.getInstance(fragment.getActivity()).dpToPx(80.0F);
                fragment.emptyView.setLayoutParams(params);

                fragment.emptyView.setVisibility(View.VISIBLE);

                fragment.emptyView.setText(R.string.no_people_recommend);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.networkErrorView.getLayoutParams();
                params.topMargin = DisplayHelper.getInstance(fragment.getActivity()).dpToPx(80.0F);
                fragment.networkErrorView.setLayoutParams(params);

                fragment.networkErrorView.setVisibility(View.VISIBLE);
            }
        }

        fragment.isLoading = false;
    }
}
