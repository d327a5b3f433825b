package com.pellezo.mobile.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

/**
 * A search field (an AutoCompleteTextView with a hint) that the new-chat screen shows once the
 * search bar's slide animation has ended.
 */
public class JwSearchBar extends LinearLayout {
    public final AutoCompleteTextView inputView;

    public JwSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inputView = new AutoCompleteTextView(context);
        inputView.setSingleLine(true);
        addView(inputView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setHintText(int resId) {
        inputView.setHint(resId);
    }

    public void setTextWatcher(TextWatcher watcher) {
        inputView.addTextChangedListener(watcher);
    }

    public String getInputText() {
        return inputView.getText().toString();
    }

    /** Shows the field and puts the cursor in it. */
    public void showInput() {
        setVisibility(View.VISIBLE);
        inputView.setVisibility(View.VISIBLE);
        inputView.requestFocus();
    }
}
