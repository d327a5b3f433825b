/*
 * Appends a further page of employees to CompanyStaffActivity. Success updates totalPages, adds
 * the page to loadedUsers, clears isLoading and appends the rows. Failures go to showLoadFailed,
 * with the server's message for server failures and null for network failures.
 */
package com.pellezo.mobile.activity.profile;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.EmployeeListResponse;

import java.util.List;

final class CompanyStaffNextPageCallback extends JsonHandler<EmployeeListResponse> {
	CompanyStaffNextPageCallback(CompanyStaffActivity companystaffactivity) {
		activity = companystaffactivity;
	}

	final CompanyStaffActivity activity;

	@Override
	public final void onRequestFailed(Throwable throwable, String s) {
		// A network failure has no server message, so null is passed.
		activity.showLoadFailed(((String) (null)));
		super.onRequestFailed(throwable, s);
	}

	@Override
	public final void onModelFailure(EmployeeListResponse response) {
		activity.showLoadFailed(response.getMessage());
		super.onModelFailure(response);
	}

	@Override
	public final void onModelSuccess(EmployeeListResponse response) {
		activity.totalPages = response.getTotal();
		List<BaseUser> list = response.getEmployees();
		// A reply with a null employee list still updates totalPages but leaves loadedUsers and
		// isLoading untouched.
		if (list != null) {
			activity.loadedUsers.addAll(list);
			activity.isLoading = false;
			// The new page and the whole accumulated list are passed together.
			activity.appendUsers(list, activity.loadedUsers, false);
		}
	}
}
