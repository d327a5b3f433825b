/*
 * Borderless dialog for the leave-message activity that shows the diff layout with one confirm
 * button, and hands this dialog to that button's click listener.
 */
package com.pellezo.mobile.activity.message;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.pellezo.mobile.R;

final class DiffDialog extends Dialog {
    final LeaveMessageActivity activity;

    DiffDialog(LeaveMessageActivity activity, Context ctx, int theme)
    {
        super(ctx, R.style.Dialog_No_Board);
        this.activity = activity;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_diff);
        // The listener is attached in onCreate after setContentView, because findViewById finds
        // nothing before the layout is set.
        findViewById(R.id.diff_btn_confirm).setOnClickListener(new DiffDialogDismissListener(this));
    }
}
