/*
 * Handles a tap on an industry row as a single choice. It clears the previous selection flag,
 * marks the tapped industry, moves the activity's selectedIndex and redraws the adapter. Unless
 * the screen was opened from "feed_industry", it also saves the tapped industry id to user
 * preferences right away.
 */
package com.pellezo.mobile.activity.account;

import android.view.View;
import android.widget.ExpandableListView;

import com.pellezo.mobile.model.entity.Industry;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.PreferenceUtil;

final class IndustryGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final SelectIndustryActivity activity;

	IndustryGroupClickListener(SelectIndustryActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
		// The previous industry is read before selectedIndex is overwritten below. Swapping this
		// order would clear the flag on the new row instead of the old one.
		Industry lastIndustry = activity.industries.get(activity.selectedIndex);

		// Only when the screen was not opened from "feed_industry" is the choice saved to
		// preferences at once.
		if (!"feed_industry".equals(activity.fromSource)) {
			PreferenceUtil.putUserString(activity.userId, "selected_industry_id", activity.industries.get(
					groupPosition).getIndustryId());
			PreferenceUtil.commit();
		}

		if (null != lastIndustry) {
			lastIndustry.setSelected(false);
		}

		activity.selectedIndex = groupPosition;
		Industry industry = activity.industries.get(groupPosition);

		if (null != industry) {
			industry.setSelected(true);
		}

		Logger.verbose("test",
				"firstIndustryId=" + activity.industries.get(groupPosition).getIndustryId());
		activity.adapter.notifyDataSetChanged();

		// Returning false leaves the click unconsumed, so the list view still runs its default
		// group-click handling.
		return false;
	}
}
