package com.pellezo.mobile.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pellezo.mobile.R;

/**
 * Small popup under a follow button that asks to confirm the unfollow. Confirming calls the
 * callback's onShow; closing it any other way calls onHide.
 */
public class UnFollowPopWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    private final VisibilityCallback callback;
    private boolean confirmed;

    public UnFollowPopWindow(Context context, VisibilityCallback callback) {
        super(context);
        this.callback = callback;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        Button confirm = new Button(context);
        confirm.setId(R.id.btn_confirm);
        confirm.setText(R.string.cancel_follow);
        confirm.setOnClickListener(this);
        Button cancel = new Button(context);
        cancel.setId(R.id.btn_cancel);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(this);
        layout.addView(confirm);
        layout.addView(cancel);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);
        setOnDismissListener(this);
    }

    public void show(View anchor) {
        confirmed = false;
        showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        confirmed = v.getId() == R.id.btn_confirm;
        dismiss();
        if (confirmed && callback != null) {
            callback.onShow();
        }
    }

    @Override
    public void onDismiss() {
        if (!confirmed && callback != null) {
            callback.onHide();
        }
    }
}
