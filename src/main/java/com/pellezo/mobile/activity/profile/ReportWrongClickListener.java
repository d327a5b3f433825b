/*
 * When the report dialog is confirmed, sends the activity's userId as a GET request to the
 * reportWrong endpoint, and ReportWrongCallback handles the reply.
 */
package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;

import com.pellezo.mobile.api.ApiClient;
import com.loopj.android.http.RequestParams;

final class ReportWrongClickListener implements DialogInterface.OnClickListener {
	ReportWrongClickListener(DealVerificationActivity dealverificationactivity) {
		activity = dealverificationactivity;
	}

	final DealVerificationActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		try {
			String userId = activity.userId;
			// The callback receives this listener and reaches the activity through its activity
			// field.
			ReportWrongCallback callback = new ReportWrongCallback(
					this, activity, false);
			RequestParams params = new RequestParams();
			params.put("userId", userId);
			ApiClient.getAsync("http://api.service.example/profile/reportWrong", params, callback);
		}
		catch (Exception e) {
			// An exception while building or sending the request is printed and no request is
			// made; the dialog click otherwise has no visible effect.
			e.printStackTrace();
		}
	}

}
