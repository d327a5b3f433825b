/*
 * Pages a fixed number of lead fragments and builds each one from its position alone. The count is
 * set once at construction, and the activity reference is stored but not used to build pages.
 */
package com.pellezo.mobile.activity.profile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class CardPagerAdapter extends FragmentPagerAdapter {
	final ClaimCardActivity activity;
    int count;

    public CardPagerAdapter(ClaimCardActivity activity, FragmentManager fm, int count) {
        super(fm);
        this.activity = activity;
        this.count = count;
    }

    @Override
    public final Fragment getItem(int position) {
    	return LeadPageFragment.newInstance(position);
    }

    @Override
    public final int getCount() {
    	return count;
    }

}
