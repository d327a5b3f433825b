/*
 * Borderless dialog for MainActivity built from dialog_weixinshareappi. It wires btn_i_konw,
 * btn_cancel and btn_later to share, cancel and later listeners, and each listener receives this
 * dialog.
 */
package com.pellezo.mobile.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.pellezo.mobile.R;

final class ShareDialog extends Dialog {

    final MainActivity activity;

    ShareDialog(MainActivity activity, Context c, int themeResId) {
        // Always Dialog_No_Board; the themeResId argument plays no part.
        super(c, R.style.Dialog_No_Board);
        this.activity = activity;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_weixinshareappi);
        findViewById(R.id.btn_i_konw).setOnClickListener(new ShareDialogShareListener(this));
        findViewById(R.id.btn_cancel).setOnClickListener(new ShareDialogCancelListener(this));
        findViewById(R.id.btn_later).setOnClickListener(new ShareDialogLaterListener(this));
    }

}
