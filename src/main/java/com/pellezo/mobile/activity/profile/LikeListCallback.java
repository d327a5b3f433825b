/*
 * Fills LikeActivity's list with the first page of users. The page count goes to totalPages, and
 * the users are added to loadedUsers and drawn. An empty reply or a failure hides the list and
 * shows emptyLayout. A network failure also changes emptyText to the bad-network string with the
 * network_error image above it.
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

import java.util.List;

final class LikeListCallback extends JsonHandler<UserListResponse> {
	
	final LikeActivity activity;
	
	LikeListCallback(LikeActivity activity, Activity cxt, boolean showProgress) {
		super(cxt, true);
		this.activity = activity;
	}

	@Override
	public final void onModelFailure(UserListResponse response) {
		activity.listView.setVisibility(View.GONE);
		activity.emptyLayout.setVisibility(View.VISIBLE);
		super.onModelFailure(response);
	}
	
	@Override
	public final void onModelSuccess(UserListResponse response) {
		activity.totalPages = response.getPageCount();
		List<BaseUser> users = response.getUsers();
		// A null or empty user list shows the same empty view as a model failure.
		if (null != users && users.size() > 0) {
	        activity.loadedUsers.addAll(users);
			activity.appendUsers(users, users, false);
			activity.listView.setVisibility(View.VISIBLE);
		} else {
			activity.listView.setVisibility(View.GONE);
			activity.emptyLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public final void onRequestFailed(Throwable e, String error) {
		activity.listView.setVisibility(View.GONE);
		activity.emptyLayout.setVisibility(View.VISIBLE);
		activity.emptyText.setText(R.string.badnetwork);
		Drawable errorDrawable = activity.getResources().getDrawable(R.drawable.network_error);
		// setCompoundDrawables draws nothing without bounds, so the drawable is first sized to its
		// minimum width and height.
		errorDrawable.setBounds(0, 0, errorDrawable.getMinimumWidth(), errorDrawable.getMinimumHeight());
		activity.emptyText.setCompoundDrawables(null, errorDrawable, null, null);
		super.onRequestFailed(e, error);
	}
	
}
