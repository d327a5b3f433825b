/*
 * Asks the activity to load the page after its current one. For the company list when it is not
 * another user's profile, the current page is first recomputed by computeNextPage and the load
 * then targets one past that.
 */
package com.pellezo.mobile.activity.profile;

import com.pellezo.mobile.util.Logger;

final class LoadMoreRunnable implements Runnable {

	final BaseCommonListActivity activity;

	LoadMoreRunnable(BaseCommonListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!activity.isOtherProfile && activity.isCompanyList) {
			activity.currentPage = BaseCommonListActivity
					.computeNextPage(activity);
		}
		Logger.error("xiaoming is testing", "load page: " + activity.currentPage);
		activity.loadPage(activity.currentPage + 1);
	}

}
