/*
 * Binds each row of the visit list. It reuses or inflates a row and its holder, lets the visit
 * activity fill in the user and the follow button, and puts a fresh click listener on the footer.
 * Flags then set what is shown: a dirty user gets a spinner in place of the footer, the activity's
 * autoRefresh shows the detail section, and hasPendingLoad adds a layout setup pass.
 */
package com.pellezo.mobile.activity.profile;

import android.view.View;
import android.view.ViewGroup;

import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.BaseUser;

import java.util.List;

final class FeedTypeUtil extends UserListAdapter {

	final BaseVisitLikeActivity visitActivity;

	FeedTypeUtil(BaseVisitLikeActivity baseActivity, BaseCommonListActivity baseCommonListActivity, List<BaseUser> items) {
		super(baseActivity, baseCommonListActivity, items);
		visitActivity = baseActivity;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		final BaseUser user = (BaseUser)getItem(position);
		ListItemViewHolder holder;
		if(convertView == null) {
			holder = new ListItemViewHolder(visitActivity);
			convertView = inflater.inflate(R.layout.visit_item, null);
			BaseVisitLikeActivity.initViewHolder(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (ListItemViewHolder) convertView.getTag();
		}
		
		visitActivity.bindUser(holder, user);
		// The footer carries its user in its tag, and the listener is rebuilt on every bind with
		// the current holder, user and position, so a recycled row never keeps the previous item's
		// listener.
		holder.footerLayout.setTag(user);
		VisitLikeItemClickListener lis = new VisitLikeItemClickListener(this, holder,
				user, position);
		holder.footerLayout.setOnClickListener(lis);
		if (user.dirty) {
			holder.progressBar.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the footer's space, so the row height stays the
			// same while the spinner shows.
			holder.footerLayout.setVisibility(View.INVISIBLE);
		} else {
			holder.progressBar.setVisibility(View.GONE);
			holder.footerLayout.setVisibility(View.VISIBLE);
		}
		
		visitActivity.bindFollowButton(holder, user);
		if(visitActivity.autoRefresh) {
			holder.detailLayout.setVisibility(View.VISIBLE);
		} else {
			holder.detailLayout.setVisibility(View.GONE);
		}
		holder.extraView.setText(user.getSourceType());
		
		if(visitActivity.hasPendingLoad) {
			visitActivity.setupItemLayout(holder);
		}
		
		return convertView;
	}
	
}
