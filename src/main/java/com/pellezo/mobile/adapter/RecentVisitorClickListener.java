/*
 * Opens the profile of the recent visitor at the position captured when the listener was made.
 */
package com.pellezo.mobile.adapter;

import android.view.View;

import com.pellezo.mobile.activity.profile.ProfileActivity;
import com.pellezo.mobile.model.entity.BaseUser;

class RecentVisitorClickListener
	implements android.view.View.OnClickListener
{

	public void onClick(View view)
	{
		// The position is read from the adapter's users list on each tap, so it must still be a
		// valid index. The profile opens only when both the activity and the user are non-null.
		BaseUser baseuser = adapter.users.get(position);
		if (adapter.activity != null && baseuser != null)
		{
			ProfileActivity.startFromActivity(adapter.activity, baseuser.getUserId(), baseuser, 0, 0);
		}
	}

	final int position;
	final RecentVisitAdapter adapter;

	RecentVisitorClickListener(RecentVisitAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}
}
