/*
 * Handles a page of users for MyFriendsActivity and only acts when isCompanyList is set. Success
 * updates totalPages, clears isLoading, appends the page to loadedUsers and redraws the whole
 * list. A model failure calls showLoadFailed with the server message, and a network failure calls
 * it with null. In other modes only JsonHandler's own handling runs.
 */
package com.pellezo.mobile.activity.profile;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UserListResponse;

import java.util.List;

final class MyFriendsListCallback extends JsonHandler<UserListResponse> {

	final MyFriendsActivity activity;

	MyFriendsListCallback(MyFriendsActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onModelFailure(UserListResponse response) {
		if(activity.isCompanyList){
			activity.showLoadFailed(response.getMessage());
		}
		super.onModelFailure(response);

	}
	
	@Override
	public final void onModelSuccess(UserListResponse response) {
		
		if (activity.isCompanyList) {
			activity.totalPages = response.getPageCount();
			List<BaseUser> users = response.getUsers();
			if (null != users) {
				activity.isLoading = false;
		        activity.loadedUsers.addAll(users);
				activity.appendUsers(users, activity.loadedUsers, false);
	        }
		}
	}

	
	@Override
	public final void onRequestFailed(Throwable exception, String errorMessage) {
		if (activity.isCompanyList) {
			activity.showLoadFailed((String) null);
		}
		super.onRequestFailed(exception, errorMessage);
	}	
}
