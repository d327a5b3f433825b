/*
 * Appends a further page of users to LikeActivity. It refreshes totalPages, adds the new users to
 * loadedUsers, and redraws using the whole accumulated list.
 */
package com.pellezo.mobile.activity.profile;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserListResponse;

import java.util.List;

final class LikeLoadMoreCallback extends JsonHandler<UserListResponse> {
	
	final LikeActivity activity;
	LikeLoadMoreCallback(LikeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModelSuccess(UserListResponse response) {
		activity.totalPages = response.getPageCount();
		List<BaseUser> users = response.getUsers();
		// When the user list is null, isLoading is left unchanged, so the flag is only cleared
		// when a page arrives.
		if (null != users) {
	        activity.loadedUsers.addAll(users);
			activity.isLoading = false;
			activity.appendUsers(users, activity.loadedUsers, false);
		}
	}
}
