/*
 * Opens ProfileActivity for the clicked entry of the company's related users, passing that entry's
 * target id and the user object itself.
 */
package com.pellezo.mobile.activity.profile;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;


final class ProfileItemClickListener implements
		AdapterView.OnItemClickListener {
	ProfileItemClickListener(CompanyProfileDetailActivity companyprofiledetailactivity) {
		activity = companyprofiledetailactivity;
	}

	final CompanyProfileDetailActivity activity;

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		// The list and the clicked entry are checked for null, but i goes straight into get, so
		// the list view's rows must match getRelatedUsers one to one.
		if ((activity.user.getRelatedUsers() != null)
				&& (activity.user.getRelatedUsers().get(i) != null)) {
			Intent intent = new Intent(activity.getApplicationContext(),
					ProfileActivity.class);
			intent.putExtra("targetId", activity.user.getRelatedUsers()
					.get(i).getTargetId());
			// The user travels as a Parcelable extra, so the stored related user must implement
			// Parcelable for the cast to succeed.
			intent.putExtra("user", (Parcelable) activity.user.getRelatedUsers().get(i));
			activity.startActivity(intent);
		}
	}
}
