/*
 * Borderless waiting dialog with an optional message line. The message is kept in a field, so text
 * set before onCreate is applied once the view exists. A null or empty message hides the text view
 * instead of showing blank text.
 */
package com.pellezo.mobile.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pellezo.mobile.R;

/**
 * <ul>
 * <b>[LoadingDialog.java]</b>
 * <li>说明: 加载中
 * <li>功能: 显示等待提示
 * </ul>
 */
public final class LoadingDialog extends Dialog {

    private TextView messageView;

    private String message;

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog_No_Board);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        messageView = (TextView) findViewById(R.id.dialog_message);
        // Applies any message that was stored before the dialog was created.
        updateMessage(message);
    }

    /**
     * Replaces the current message with the tip_waiting string, and shows it if the view already
     * exists.
     */
    public final void showWaitingMessage(int seconds) {
        message = getContext().getString(R.string.tip_waiting);
        updateMessage(message);
    }

    public final void setMessage(String msg) {
        message = msg;
        updateMessage(message);
    }

    /**
     * Does nothing before onCreate because messageView is still null, but the caller's text stays
     * in message and onCreate applies it later.
     */
    private void updateMessage(String text) {
        if (messageView != null) {
            if (!TextUtils.isEmpty(text)) {
                messageView.setText(text);
                messageView.setVisibility(View.VISIBLE);
            } else {
                messageView.setVisibility(View.GONE);
            }
        }
    }

}
