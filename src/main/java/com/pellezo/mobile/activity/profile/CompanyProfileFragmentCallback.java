/*
 * Fills a CompanyProfileFragment from a page-profile reply. On success the fragment's user is
 * replaced and its target id, verified flag, feeds, team members and subordinates are copied into
 * fragment fields. Those fields then drive the feed adapter, the executives and the related
 * companies. Both failure paths set hasMoreData and refresh the empty state.
 */
package com.pellezo.mobile.activity.profile;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.PageProfileResponse;

final class CompanyProfileFragmentCallback extends JsonHandler<PageProfileResponse> {
	CompanyProfileFragmentCallback(CompanyProfileFragment companyprofilefragment) {
		fragment = companyprofilefragment;
	}

	final CompanyProfileFragment fragment;

	@Override
	public final void onRequestFailed(Throwable throwable, String s) {
		// Both failure paths set hasMoreData and refresh the empty state. A network failure then
		// shows the list, and a model failure shows the end-of-list state.
		fragment.hasMoreData = true;
		fragment.refreshEmptyState();
		fragment.updateListVisibility(true);
		super.onRequestFailed(throwable, s);
	}

	@Override
	public final void onModelFailure(PageProfileResponse response) {
		fragment.hasMoreData = true;
		fragment.refreshEmptyState();
		fragment.showNoMoreContents();
		super.onModelFailure(response);
	}

	@Override
	public final void onModelSuccess(PageProfileResponse response) {
		String s;
		// A fragment with no activity drops the reply entirely, so needsReload keeps its previous
		// value.
		if (fragment.getActivity() == null)
			return;
		fragment.needsReload = false;
		// The old display name is captured before the user is replaced. A screen opened with
		// from_friends_import set to true then keeps that name instead of the server's.
		s = fragment.user.getDisplayName();
		// Every step from here reads the new user, so the reply is expected to carry one.
		fragment.user = response.getUser();
		if (fragment.getActivity().getIntent() != null
				&& fragment.getActivity().getIntent().getBooleanExtra("from_friends_import", false))
			fragment.user.setDisplayName(s);
		fragment.targetUserId = fragment.user.getTargetId();
		// pendingLoad takes the user's verified flag.
		fragment.pendingLoad = fragment.user.isVerified();
		fragment.latestFeeds = fragment.user.getFeeds();
		// The adapter gets the new feeds before refreshAll redraws the fragment.
		fragment.mainAdapter.replaceFeeds(fragment.latestFeeds);
		fragment.refreshAll();
		fragment.teamMembers = fragment.user.getTeamMembers();
		// subordinates must be assigned before showRelatedCompanies, because RelatedCompanyAdapter
		// reads its size and items straight from this field.
		fragment.subordinates = fragment.user.getSubordinates();
		fragment.showExecutives();
		fragment.showRelatedCompanies();
		fragment.showNoMoreContents();
	}
}
