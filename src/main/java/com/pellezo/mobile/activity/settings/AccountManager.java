/*
 * A dialog that tells the user a password change failed, reusing the shared message layout with
 * its cancel button hidden so one button remains, whose click goes to a
 * PasswordFailedDialogCloseListener built around this dialog.
 */
package com.pellezo.mobile.activity.settings;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellezo.mobile.R;

final class AccountManager extends Dialog {
	final AccountBindActivity activity;
	
	AccountManager(AccountBindActivity dialog, Context context, int layout) {
		super(context, R.style.Dialog_No_Board);
		activity = dialog;
	}
	
	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.dialog_read_contact);
		TextView textView = (TextView)findViewById(R.id.dialog_message);
		textView.setText(R.string.account_password_modify_fail);
		findViewById(R.id.btn_cancel).setVisibility(View.GONE);
		findViewById(R.id.btn_i_konw).setOnClickListener(new PasswordFailedDialogCloseListener(this));
	}
}
