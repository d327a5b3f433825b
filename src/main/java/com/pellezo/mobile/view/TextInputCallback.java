/*
 * Callback set for an input widget: text and focus changes, open and close, clearing, focus loss
 * and a content check.
 */
package com.pellezo.mobile.view;

import android.text.Editable;

public interface TextInputCallback {

    public void onTextChanged(Editable editable);

    public void onFocusChanged(boolean hasFocus);

    public void onOpen();

    public void onClose();

    /**
     * 检查是否有内容
     */
    public boolean hasContent();

    /**
     * 清除输入框
     */
    public void onClear();

    /**
     * 输入框失去焦点
     */
    public void onFocusLost();
}
