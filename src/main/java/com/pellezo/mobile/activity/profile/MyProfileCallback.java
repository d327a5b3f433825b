/*
 * Turns the signed-in user's profile response into fragment state. On success it fills the contact
 * and feed adapters, keeps the locally stored verification status, persists the user and refreshes
 * every section. On failure or error it hides the progress bars only while the fragment is
 * attached, and refreshes the empty state in all cases.
 */
package com.pellezo.mobile.activity.profile;

import android.view.View;

import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.User;
import com.pellezo.mobile.model.response.UserDetailResponse;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.PreferenceUtil;

/**
 * Handles the own-profile response. It binds the user, contacts and feeds, merges the stored
 * status, then saves the user and shows the saved work, schools and contacts.
 */
final class MyProfileCallback extends com.pellezo.mobile.api.JsonHandler<UserDetailResponse> {
    final MyProfileFragment fragment;

    MyProfileCallback(MyProfileFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onModelFailure(UserDetailResponse baseResponse) {
		if (fragment.getActivity() != null && fragment.isAdded()) {
			fragment.hideProgressBars();
		}
		fragment.refreshEmptyState();
		super.onModelFailure(baseResponse);
	}

    @Override
	public final void onModelSuccess(UserDetailResponse result) {
		if (fragment.getActivity() != null) {
			fragment.user = result.getUser();
			fragment.users = fragment.user.getContacts();
			// The contacts replace the adapter's list, so repeated loads show no duplicates.
			fragment.userAdapter.setUsers(fragment.users);

			fragment.latestFeeds = fragment.user.getFeeds();
			// Keeps only the first feed: a list of three becomes a list holding just element 0.
			// Lists of zero or one pass through unchanged, and null goes to the adapter as is.
			if ((fragment.latestFeeds != null)
					&& (fragment.latestFeeds.size() > 1)) {
				Feed oneFeed = fragment.latestFeeds.get(0);
				fragment.latestFeeds.clear();
				fragment.latestFeeds.add(oneFeed);
			}
			fragment.mainAdapter.replaceFeeds(fragment.latestFeeds);
			// The response's user is given the signed-in id as both user and remote id, and type
			// "1", before it is saved.
			fragment.user.setUserId(fragment.userId);
			fragment.user.setRemoteId(fragment.userId);
			fragment.user.setUserType("1");
			// pendingCount is read from the local store only when a self user row exists;
			// otherwise it keeps its earlier value. A nonzero value then overrides the response's
			// sort weight.
			if (UserDao.getSelfUser(fragment.getActivity()
					.getApplicationContext(), fragment.userId) != null) {
				fragment.pendingCount = UserDao.getVeriStatus(fragment
						.getActivity().getApplicationContext(),
						fragment.user.getUserId());
			}
			if (fragment.pendingCount != 0) {
				fragment.user.setSortWeight(fragment.pendingCount);
			}
			UserDao.saveUser(fragment.getActivity(), (User) fragment.user);
			fragment.saveProfileData((User) fragment.user);
			fragment.reloadAllSections();

			Logger.verbose("test", "getMyProfileOk" + fragment.user.toString());
			fragment.hideProgressBars();

			fragment.refreshRecentVisitors();
			fragment.refreshAll();

			// The new-fans badge shows only when the stored "_new_fans" value for this user is not
			// "0" and the user's flags are nonzero; a missing key defaults to "0" and hides it.
			if (!"0".equals(PreferenceUtil.getString(fragment.userId
					+ "_new_fans", "0"))
					&& fragment.user != null
					&& fragment.user.getFlags() != 0) {
				fragment.newPopView.setVisibility(View.VISIBLE);
			} else {
				fragment.newPopView.setVisibility(View.GONE);
			}
		}
	}

    @Override
	public final void onError(final Throwable arg,
			final String arg1) {
		if (fragment.getActivity() != null && fragment.isAdded()) {
			fragment.hideProgressBars();
		}
		fragment.refreshEmptyState();
		super.onError(arg, arg1);
	}
}
