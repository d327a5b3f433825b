/*
 * Shows a message with confirm and cancel buttons and reports a confirm press through a
 * SimpleCallback. The text setters only store strings in fields, and onCreate copies them into the
 * views once. They must therefore be called before the dialog is first shown, and later calls do
 * not change what is displayed. Both buttons share one click handler that calls the listener's
 * onAction only for the confirm button, then dismisses the dialog in every case.
 */
package com.pellezo.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellezo.mobile.R;

/**
 * 提示信息弹出框
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    private String message;
    private String confirmText;
    private String cancelText;
    private TextView messageView;
    private Button confirmButton;
    private Button cancelButton;
    private SimpleCallback listener;

    public CommonDialog(Context context) {
        super(context, R.style.Dialog_No_Board);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The message view and both buttons are looked up by id in this layout, so it must contain
        // all three or the following setText calls fail.
        setContentView(R.layout.dialog_read_contact);

        this.messageView = (TextView) findViewById(R.id.dialog_message);
        this.messageView.setText(this.message);

        this.confirmButton = (Button) findViewById(R.id.btn_i_konw);
        this.confirmButton.setText(this.confirmText);
        this.confirmButton.setOnClickListener(this);

        this.cancelButton = (Button) findViewById(R.id.btn_cancel);
        this.cancelButton.setText(this.cancelText);
        this.cancelButton.setOnClickListener(this);
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public final void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public final void setListener(SimpleCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (this.listener != null) {
            if (view.getId() == R.id.btn_i_konw) {
                this.listener.onAction();
            }
            else if (view.getId() == R.id.btn_cancel) {
                // the cancel button only dismisses the dialog
            }
        }
        this.dismiss();
    }
}
