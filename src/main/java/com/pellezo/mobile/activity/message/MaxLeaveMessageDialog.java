/*
 * Borderless dialog that shows the given limit text with a confirm button. When created, it also
 * links dismissal of the activity's loadingDialog to finishing the activity.
 */
package com.pellezo.mobile.activity.message;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.pellezo.mobile.R;

final class MaxLeaveMessageDialog extends Dialog {
    final LeaveMessageActivity activity;
    final String text;

    MaxLeaveMessageDialog(LeaveMessageActivity activity, Context ctx, int theme, String text)
    {
        super(ctx, R.style.Dialog_No_Board);
        this.activity = activity;
        this.text = text;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_max_leavemessage);
        ((TextView)findViewById(R.id.tv_confirm)).setText(text);
        findViewById(R.id.btn_confirm).setOnClickListener(new MaxDialogCloseListener(this));
        // This link is made in onCreate, so it exists only once this dialog has been shown.
        activity.loadingDialog.setOnDismissListener(new DialogDismissFinishListener(this));
    }
}
