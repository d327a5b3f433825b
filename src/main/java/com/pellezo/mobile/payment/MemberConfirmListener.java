package com.pellezo.mobile.payment;

import android.content.DialogInterface;
import android.content.Intent;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.util.ToastUtil;

/**
 * The yes button of the member screen's server message: opens an email composer addressed to the
 * service mailbox, as ContactEmailListener does on the grade list.
 */
final class MemberConfirmListener implements DialogInterface.OnClickListener {
	final MemberDetailActivity activity;

	MemberConfirmListener(MemberDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("message/rfc822");
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "service@company.example" });
			activity.startActivity(emailIntent);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showMessage(JwApplication.getAppContext(), activity.getString(R.string.email_error));
		}
	}
}
