/*
 * Applies the reply of a recent-visitors load to its activity. Every outcome reattaches the
 * activity as the list's refresh listener and completes the list's refresh. A non-empty page is
 * stored and appended, an empty page or a server failure shows the empty layout, and a network
 * failure also turns the empty text into a network error message with an icon.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserListResponse;
import com.pellezo.mobile.util.PreferenceUtil;

import java.util.List;

final class RecentVisitCallback extends JsonHandler<UserListResponse> {
    final RecentVisitActivity activity;

    RecentVisitCallback(RecentVisitActivity recentvisitactivity, Activity activity1, boolean flag) {
        super(activity1, true);
        activity = recentvisitactivity;
    }

    @Override
    public final void onModelFailure(UserListResponse response) {
        activity.listView.setVisibility(View.GONE);
        activity.emptyLayout.setVisibility(View.VISIBLE);
        activity.listView.setOnRefreshListener(activity);
        activity.listView.onRefreshComplete();
        super.onModelFailure(response);
    }

    @Override
    public final void onModelSuccess(UserListResponse response) {
        // The page count is kept so later loads can tell when no pages remain.
        activity.totalPages = response.getPageCount();
        List<BaseUser> list = response.getUsers();
        if (list != null && list.size() > 0) {
            // New users go into loadedUsers first; the same page is then passed to appendUsers as
            // both arguments.
            activity.loadedUsers.addAll(list);
            activity.appendUsers(list, list, true);
            // Once data is shown the footer view is removed from the list.
            activity.listView.removeFooterView(activity.footerView);
        } else {
            activity.listView.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.VISIBLE);
        }
        // The visit time is saved and committed on every success, even for an empty page, and the
        // same time is shown as the list's last update.
        PreferenceUtil.putLong("lastUpdateVisit", System.currentTimeMillis());
        PreferenceUtil.commit();
        activity.listView.setLastUpdated(System.currentTimeMillis());
        activity.listView.setOnRefreshListener(activity);
        activity.listView.onRefreshComplete();
    }

    @Override
    public final void onRequestFailed(Throwable throwable, String s) {
        activity.listView.setVisibility(View.GONE);
        activity.emptyLayout.setVisibility(View.VISIBLE);
        activity.emptyText.setText(R.string.badnetwork);
        Drawable drawable = activity.getResources().getDrawable(R.drawable.network_error);
        // setCompoundDrawables draws a drawable only within bounds already set on it, so the
        // bounds are set to its minimum size first; without this the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        activity.emptyText.setCompoundDrawables(null, drawable, null, null);
        activity.listView.setOnRefreshListener(activity);
        activity.listView.onRefreshComplete();
        super.onRequestFailed(throwable, s);
    }
}
