/*
 * Base list adapter whose rows live in the owning activity's allUsers list; the constructor sets
 * that list to the given users or to a new empty list. appendUsers and replaceUsers add users
 * while skipping repeated target ids, and then notify the view. Subclasses supply getView.
 */
package com.pellezo.mobile.activity.profile;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.pellezo.mobile.model.entity.BaseUser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class UserListAdapter extends BaseAdapter {
	protected LayoutInflater inflater;
	/**
	 * Target ids already added. replaceUsers clears this set together with allUsers so that both
	 * stay in step.
	 */
	private HashSet<String> seenUserIds;

	final BaseCommonListActivity activity;

	public UserListAdapter(final BaseCommonListActivity baseCommonListActivity, BaseCommonListActivity context,
			List users) {
		
		this.activity = baseCommonListActivity;
		inflater = LayoutInflater.from(context);
		activity.allUsers = (users == null ? new ArrayList<BaseUser>() : users);
		seenUserIds = new HashSet<String>();
	}

	public final void appendUsers(final List<BaseUser> users) {
		if (users == null) {
			return;
		}

		for (BaseUser p : users) {
			if (p.getUserId().equals("-100")) { // always kept, never de-duplicated
				activity.allUsers.add(p);
				continue;
			}
			// A repeated target id is still appended while activity.isPaused is true, and the flag
			// is cleared after the loop. For example, with A listed and the activity not paused,
			// appending A and C adds only C.
			if (seenUserIds.contains(p.getTargetId()) && !activity.isPaused) { // skip users already listed
				continue;
			} else {
				seenUserIds.add(p.getTargetId());
                activity.allUsers.add(p);
			}
		}
		notifyDataSetChanged();
		activity.isPaused = false;
	}

	public final void replaceUsers(final List<BaseUser> users) {
		if (users == null) {
			return;
		}

		activity.allUsers.clear();
		seenUserIds.clear();

		for (BaseUser p : users) {
			if (p.getUserId().equals("-100")) { // always kept, never de-duplicated
				activity.allUsers.add(p);
				continue;
			}
			if (seenUserIds.contains(p.getTargetId())) {
				continue;
			} else {
				seenUserIds.add(p.getTargetId());
                activity.allUsers.add(p);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return activity.allUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.allUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
