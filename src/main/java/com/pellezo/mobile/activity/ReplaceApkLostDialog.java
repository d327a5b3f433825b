/*
 * Borderless dialog for ReplaceInstallAcitivty that reuses the dialog_read_contact layout to say
 * the update package is missing, with a single button.
 */
package com.pellezo.mobile.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellezo.mobile.R;

final class ReplaceApkLostDialog extends Dialog {

    final ReplaceInstallAcitivty activity;

    ReplaceApkLostDialog(ReplaceInstallAcitivty activity, Context c, int themeResId) {
        // The style is always Dialog_No_Board, whatever themeResId is passed.
        super(c, R.style.Dialog_No_Board);
        this.activity = activity;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_read_contact);
        ((TextView) findViewById(R.id.dialog_message)).setText(activity.getString(R.string.update_apk_lost));
        // The cancel button is hidden, leaving btn_i_konw as the one button wired here; its close
        // listener receives this dialog.
        findViewById(R.id.btn_cancel).setVisibility(View.GONE);
        findViewById(R.id.btn_i_konw).setOnClickListener(new ReplaceApkLostDialogCloseListener(this));
    }
}
