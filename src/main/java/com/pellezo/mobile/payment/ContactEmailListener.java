/*
 * Dialog handler that, for button index 0, opens an email composer addressed to the service
 * mailbox; other indexes do nothing.
 */
package com.pellezo.mobile.payment;

import android.content.DialogInterface;
import android.content.Intent;

import com.pellezo.mobile.JwApplication;
import com.pellezo.mobile.R;
import com.pellezo.mobile.util.ToastUtil;

final class ContactEmailListener implements DialogInterface.OnClickListener {
	final CommodityDetailActivity activity;

	ContactEmailListener(CommodityDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			try {
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				String[] recipients = new String[] { "service@company.example" };
				// The message/rfc822 type asks for apps that handle email messages.
				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
				activity.startActivity(emailIntent);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showMessage(JwApplication.getAppContext(),
						activity.getString(R.string.email_error));
			}
			break;
		default:
			break;
		}
	}

}
