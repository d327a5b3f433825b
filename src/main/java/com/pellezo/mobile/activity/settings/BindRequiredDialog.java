package com.pellezo.mobile.activity.settings;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellezo.mobile.R;

/**
 * Shown by AccountBindActivity when a social account is to be unbound but no mobile or email is
 * bound: the account can't be removed, and the acknowledge button closes the screen.
 */
final class BindRequiredDialog extends Dialog {
    final AccountBindActivity activity;

    BindRequiredDialog(AccountBindActivity activity, Context context, int themeResId) {
        super(context, themeResId);
        this.activity = activity;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_read_contact);
        ((TextView) findViewById(R.id.dialog_message)).setText(R.string.pref_my_account_bind_message);
        findViewById(R.id.btn_cancel).setVisibility(View.GONE);
        findViewById(R.id.btn_i_konw).setOnClickListener(new BindRequiredDialogClickListener(this));
    }
}
