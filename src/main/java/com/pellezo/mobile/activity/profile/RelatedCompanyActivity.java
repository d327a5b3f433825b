/*
 * Lists the companies related to a target user whose id comes from the intent's targetId extra and
 * is kept in loginUserId. The first load sends an empty page string, and later loads send the page
 * number, each with its own callback. Refresh does nothing.
 */
package com.pellezo.mobile.activity.profile;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.ProfileApi;

public class RelatedCompanyActivity extends BaseVisitLikeActivity {

	@Override
	protected final void initViews() {
		hasPendingLoad = true;
		titleView.setText(R.string.related_company);
		if(getIntent() != null) {
			loginUserId = getIntent().getStringExtra("targetId");
		}
	}

	@Override
	protected final void loadInitialData() {
		ProfileApi.getRelatedCompany(currentUserId, loginUserId, "", new RelatedCompanyCallback(this, this, true));
	}

	@Override
	protected final void loadPage(int page) {
		ProfileApi.getRelatedCompany(currentUserId, loginUserId, ""+ page, new RelatedCompanyLoadMoreCallback(this));
	}

	@Override
	public final void onRefresh() {
		
	}

}
