/*
 * Reacts to a popup for one contact row being shown or hidden. On show, it hides the row, redraws
 * the list and sends a cancel-follow request for the contact's user id. On hide, it only redraws.
 */
package com.pellezo.mobile.activity.friends;

import com.pellezo.mobile.api.FollowApi;
import com.pellezo.mobile.model.response.ContactInfo;
import com.pellezo.mobile.view.VisibilityCallback;

final class ContactImportActionListener implements VisibilityCallback {
	
	final FriendsImportFromContactActivity activity;
	final ContactInfo request;

	ContactImportActionListener(FriendsImportFromContactActivity activity,
			ContactInfo request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onShow() {
		// With a null contact nothing is hidden, but the cancel request below is still sent with
		// this default id.
		String userId = "";
		if (request != null) {
			userId = request.getUserId();
			// The flag is set before refreshAdapter so that the redraw already reflects it.
			request.setHidden(true);
		}

		activity.refreshAdapter();

		FollowApi.cancelFollow(activity.getCurrentUserId(), userId,
				new ReferUserAdapter(this));
	}

	@Override
	public void onHide() {
		activity.refreshAdapter();
	}
}
