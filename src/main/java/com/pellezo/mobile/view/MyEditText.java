package com.pellezo.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The feed's edit field: after text is copied or pasted through its context menu it tells its
 * CommentCopyListener, which formats the mentions in the text again.
 */
public class MyEditText extends EditText {
    private CommentCopyListener copyListener;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCopyListener(CommentCopyListener listener) {
        copyListener = listener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean handled = super.onTextContextMenuItem(id);
        if ((id == android.R.id.paste || id == android.R.id.copy) && copyListener != null) {
            copyListener.onCopy();
        }
        return handled;
    }
}
