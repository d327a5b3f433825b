/*
 * Handles the first page of a company's employee list in CompanyStaffActivity. It records the page
 * total, adds the employees to loadedUsers and the list, and then chooses between the list, the
 * empty layout and the former-employee header. A network failure replaces the list with the empty
 * layout, a bad-network text and an icon. A server failure shows the empty layout without changing
 * its text.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.EmployeeListResponse;

import java.util.List;

final class CompanyStaffFirstPageCallback extends JsonHandler<EmployeeListResponse> {
	CompanyStaffFirstPageCallback(CompanyStaffActivity companystaffactivity, Activity activity1,
			boolean flag) {
		super(activity1, true);
		activity = companystaffactivity;
	}

	final CompanyStaffActivity activity;

	@Override
	public final void onRequestFailed(Throwable throwable, String s) {
		activity.listView.setVisibility(View.GONE);
		activity.emptyLayout.setVisibility(View.VISIBLE);
		activity.emptyText.setText(R.string.badnetwork);
		Drawable drawable = activity.getResources().getDrawable(
				R.drawable.network_error);
		// setCompoundDrawables draws a drawable only inside its bounds, so the bounds are set to
		// its minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		activity.emptyText.setCompoundDrawables(null, drawable, null, null);
		super.onRequestFailed(throwable, s);
	}

	@Override
	public final void onModelFailure(EmployeeListResponse response) {
		activity.listView.setVisibility(View.GONE);
		activity.emptyLayout.setVisibility(View.VISIBLE);
		super.onModelFailure(response);
	}

	@Override
	public final void onModelSuccess(EmployeeListResponse response) {
		activity.totalPages = response.getTotal();
		List<BaseUser> list = response.getEmployees();
		// There are three cases: employees returned, which shows the list; none returned and no
		// former-employee count, which shows the empty layout; none returned but a count present,
		// which is handled below.
		if (list != null && list.size() > 0) {
			activity.loadedUsers.addAll(list);
			// On the first page the page itself equals everything loaded so far, so it is passed
			// as both lists.
			activity.appendUsers(list, list, false);
			activity.listView.setVisibility(View.VISIBLE);
		} else if (TextUtils.isEmpty(response
				.getOldEmployeeCount())) {
			activity.listView.setVisibility(View.GONE);
			activity.emptyLayout.setVisibility(View.VISIBLE);
		}
		// A former-employee count shows the list even when there are no current employees, so the
		// header with the onceworked text stays visible.
		if (!TextUtils.isEmpty(response.getOldEmployeeCount())) {
			activity.listView.setVisibility(View.VISIBLE);
			activity.onceWorkedText.setText(activity.getString(
					R.string.onceworked,
					new Object[] { response.getOldEmployeeCount() }));
			return;
		} else {
			// Without a count the header is removed from the list view.
			activity.listView.removeHeaderView(activity.onceWorkedHeader);
			return;
		}
	}
}
