/*
 * Applies the reply of a public profile load to its fragment. Both failure paths set hasMoreData
 * and refresh the empty state; a network failure then updates list visibility, while a server-side
 * failure shows the no-more-contents footer. Success swaps in the returned user and its feeds,
 * then refreshes every part of the fragment.
 */
package com.pellezo.mobile.activity.profile;

import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.PageProfileResponse;

final class ProfileFragmentCallback extends JsonHandler<PageProfileResponse> {
    final PublicProfileFragment fragment;

    ProfileFragmentCallback(PublicProfileFragment publicProfileFragment) {
        super();
        fragment = publicProfileFragment;
    }

    @Override
    public final void onRequestFailed(Throwable throwable, String s) {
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
        // A fragment that has been detached by the time the reply arrives is left untouched.
        if (fragment.getActivity() != null) {
            fragment.needsReload = false;
            // The old display name must be read before the user is replaced. Afterward it is gone
            // and cannot be restored for the friends-import case below. The fragment's user must
            // therefore be non-null before success.
            String s = fragment.user.getDisplayName();
            fragment.user = response.getUser();
            // Screens opened with from_friends_import true keep the name shown before the load
            // instead of the server's name.
            if (fragment.getActivity().getIntent() != null && fragment.getActivity().getIntent().getBooleanExtra("from_friends_import", false)) {
                fragment.user.setDisplayName(s);
            }
            fragment.pendingLoad = fragment.user.isVerified();
            fragment.latestFeeds = fragment.user.getFeeds();
            // The adapter gets the new feed list in place of its old one rather than having it
            // appended.
            fragment.mainAdapter.replaceFeeds(fragment.latestFeeds);
            fragment.refreshAll();
            fragment.showNoMoreContents();
            // A page's introduction comes back in the remote id field.
            fragment.showIntroduction(response.getUser().getRemoteId());
        }
    }
}
