/*
 * Click listener for a row's follow control that hands the row's holder, user and position to the
 * adapter's visitActivity through onFollowClicked.
 */
package com.pellezo.mobile.activity.profile;

import android.view.View;

import com.pellezo.mobile.model.entity.BaseUser;

class VisitLikeItemClickListener implements View.OnClickListener {
	final FeedTypeUtil adapter;
	final ListItemViewHolder holder;
	final BaseUser user;
	final int position;


	VisitLikeItemClickListener(FeedTypeUtil adapter, ListItemViewHolder holder,
								 BaseUser user,
								 int position) {
		// These values are fixed when the listener is built, so a recycled row view must get a new
		// listener to report its new user.
		this.adapter = adapter;
		this.holder = holder;
		this.user = user;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.visitActivity.onFollowClicked(holder, user, position);

	}
}
