/*
 * Shows recent profile visitors with a single request. The initial load posts the current user id,
 * and the callback fills the list; paging does nothing. Pull-to-refresh empties the loaded users
 * before the request is sent again.
 */
package com.pellezo.mobile.activity.profile;

import android.view.View;

import com.pellezo.mobile.api.ApiClient;
import com.pellezo.mobile.util.PreferenceUtil;
import com.loopj.android.http.RequestParams;

public class RecentVisitActivity extends BaseVisitLikeActivity {
	
	@Override
	protected final void loadInitialData() {
		listView.setVisibility(View.VISIBLE);
		RecentVisitCallback callback = new RecentVisitCallback(this, this, true);
		RequestParams params = new RequestParams();
		params.put("userId", currentUserId);
		ApiClient.request("http://api.app.example/profile/getFootPrint", params, callback);
	}

	@Override
	protected final void loadPage(int page) {
		
	}
	
	@Override
	protected final void initViews() {
		limitNameWidth = true;
		listView.setOnRefreshListener(this);
		// -1 is the default when no last update time has been stored.
		listView.setLastUpdated(PreferenceUtil.getLong("lastUpdateVisit", -1L));
	}

	@Override
	public final void onRefresh() {
		loadedUsers.clear();
		loadInitialData();
	}

}
