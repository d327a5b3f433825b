/*
 * Profile-completion callback in which only the blocked outcome acts, since onAllowed is empty. It
 * builds an intent for RecentVisitActivity with "from" set to "recent_visitors", keeps it in the
 * fragment's pendingIntent and starts it.
 */
package com.pellezo.mobile.activity.profile;

import android.content.Intent;

import com.pellezo.mobile.util.ProfileCompletionCallback;

final class RecentVisitorsCallback implements ProfileCompletionCallback {
    final MyProfileFragment fragment;

    RecentVisitorsCallback(MyProfileFragment myProfileFragment) {
        this.fragment = myProfileFragment;
    }

    @Override
    public final void onAllowed() {
    }

    @Override
    public final void onBlocked() {
        this.fragment.pendingIntent = new Intent(this.fragment.getActivity(), RecentVisitActivity.class);
        this.fragment.pendingIntent.putExtra("from", "recent_visitors");
        this.fragment.startActivity(this.fragment.pendingIntent);
    }
}
