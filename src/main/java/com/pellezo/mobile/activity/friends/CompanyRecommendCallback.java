/*
 * Handles one paged request for recommended companies and drives the FriendsFragment list from the
 * request's lifecycle callbacks. onStart hides the error and empty views, then shows either the
 * central loading view (when append is true) or a loading footer at the end of the list. On
 * success the paging fields are copied into the fragment, and the users, filtered by
 * filterCompanies, either replace or extend the adapter and companyList. Success, model failure
 * and request failure all end in initModelClass, which settles the footer, scroll position and
 * empty or network-error view, then clears fragment.isLoading.
 */
package com.pellezo.mobile.activity.friends;

import android.view.View;
import android.widget.RelativeLayout;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.SearchUserResponse;
import com.pellezo.mobile.util.DisplayHelper;
import com.pellezo.mobile.util.NetworkUtil;

import java.util.List;

/**
 * 公司推荐回调。
 * 
 */
final class CompanyRecommendCallback extends JsonHandler<SearchUserResponse> {

    /** 为true时替换整个列表，否则追加到列表末尾 */
    final boolean append;

    /** 关联的Fragment */
    final FriendsFragment fragment;

    CompanyRecommendCallback(FriendsFragment fragment, boolean append) {
        this.fragment = fragment;
        this.append = append;
    }

    @Override
    public void onStart() {
        fragment.networkErrorView.setVisibility(View.GONE);
        fragment.emptyView.setVisibility(View.GONE);

        // When append is true the whole list is about to be replaced, so the central loading view
        // is used; otherwise any old footer is swapped for a loading footer at the end of the
        // list.
        if (append) {
            fragment.loadingView.setVisibility(View.VISIBLE);
        } else {
            fragment.loadingView.setVisibility(View.GONE);
            fragment.recommendAdapter.clearFooter();
            fragment.recommendAdapter.showLoadingFooter();
        }
    }

    @Override
    public void onModelSuccess(SearchUserResponse userResponse) {
        fragment.recommendAdapter.hideLoadingFooter();
        // Status, current and total are copied into the fragment on every success, even when the
        // response carries no users.
        fragment.companyStatus = userResponse.getStatus();

        List<BaseUser> users = userResponse.getUsers();
        fragment.companyCurrent = userResponse.getCurrent();
        fragment.companyTotal = userResponse.getTotal();

        fragment.friendsTitleView.setText(R.string.friends_you_interested_in);
        fragment.companiesTitleView.setText(R.string.companies_you_interested_in);

        // Read before the adapter changes, so the list animation further down plays only when the
        // list had no rows before this page.
        boolean isEmptyDataBeforeLoad = fragment.recommendAdapter.isEmpty();

        fragment.hideView(fragment.loadingView);

        if (users != null) {
            if (append) {
                // A replacing load clears shownCompanies before filterCompanies runs; pages that
                // extend the list keep it.
                fragment.shownCompanies.clear();

                List<BaseUser> filteredUsers = fragment.filterCompanies(users);
                fragment.recommendAdapter.setUsers(filteredUsers);
                // Setting the adapter again makes the ListView show the new list from scratch;
                // onRecommendLoaded is called only when at least one company is left after
                // filtering.
                fragment.listView.setAdapter(fragment.recommendAdapter);
                fragment.companyList = filteredUsers;

                if (!filteredUsers.isEmpty()) {
                    fragment.onRecommendLoaded();
                }
            } else {
                List<BaseUser> filteredUsers = fragment.filterCompanies(users);
                // A page that extends the list adds to both the adapter and companyList, so
                // companyList must already hold a mutable list from an earlier replacing load.
                fragment.recommendAdapter.addUsers(filteredUsers);
                fragment.companyList.addAll(filteredUsers);
            }

            if (isEmptyDataBeforeLoad) {
                fragment.animateView(fragment.listView, true).start(fragment.listView);
            }
        }

        // Runs even when users is null, so the footer and the empty state are still updated.
        initModelClass();
    }

    @Override
    public void onModelFailure(SearchUserResponse userResponse) {
        fragment.recommendAdapter.hideLoadingFooter();
        fragment.companyStatus = userResponse.getStatus();
        initModelClass();
    }

    @Override
    public void onRequestFailed(Throwable error, String content) {
        super.onRequestFailed(error, content);
        fragment.recommendAdapter.hideLoadingFooter();
        // -1 marks a failed request, apart from any status the server returns.
        fragment.companyStatus = -1;
        initModelClass();
    }

    @Override
    public void onRequestFinished() {
        super.onRequestFinished();
    }

    /**
     * A cancelled request skips initModelClass, so only isLoading is reset and the loading views
     * stay as onStart left them.
     */
    @Override
    public void onCancelled() {
        fragment.isLoading = false;

        super.onCancelled();
    }

    /**
     * Final step for success, model failure and request failure. The end footer takes the place of
     * any footer once isLastPage holds. Then the rows are refreshed and a replacing load scrolls
     * to the top. Only after that is the empty state checked. isLoading is cleared last so that a
     * new load can start.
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

        // An empty adapter shows the no-company text when the network is up, or the network-error
        // view when it is not; either view is first moved 80dp down through its layout params,
        // which must be RelativeLayout.LayoutParams for the cast to work.
        if (fragment.recommendAdapter.isEmpty()) {
            if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.emptyView.getLayoutParams();
                params.topMargin = DisplayHelper.getInstance(fragment.getActivity()).dpToPx(80.0F);
                fragment.emptyView.setLayoutParams(params);

                fragment.emptyView.setVisibility(View.VISIBLE);

                fragment.emptyView.setText(R.string.no_company_recommend);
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
