/*
 * Feed item click listener that first runs the base FeedItemClickListener handling, set up with
 * fragment1, and then calls reloadIfPerson on the owning profile fragment.
 */
package com.pellezo.mobile.activity.profile;

import android.support.v4.app.Fragment;
import android.view.View;

final class ProfileFeedItemClickListener extends
        com.pellezo.mobile.feed.FeedItemClickListener {
    final BaseProfileFragment owner;
    ProfileFeedItemClickListener(BaseProfileFragment fragment,
    		Fragment fragment1) {
    	super(fragment1);
    	owner = fragment;
	}

	@Override
	public final void onItemClick(android.widget.AdapterView<?> adapterview, View view,
            int i, long l) {
        super.onItemClick(adapterview, view, i, l);
        // This runs after the base click handling on every item click.
        owner.reloadIfPerson();
    }
}
