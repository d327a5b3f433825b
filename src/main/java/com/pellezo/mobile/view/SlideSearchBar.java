package com.pellezo.mobile.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pellezo.mobile.R;

/**
 * Search bar of the friend and school lists. Touching the field opens the search: the callback
 * hears onClose (the screen's title goes) and then onOpen; typing, clearing and focus changes are
 * passed on; the cancel button ends the search (hasContent restores the screen, onClear reloads).
 */
public class SlideSearchBar extends LinearLayout implements TextWatcher, View.OnFocusChangeListener, View.OnClickListener {
    /** Set when the search opens; the callback clears it in onClose. */
    public boolean searchOpen;
    private boolean opened;
    private boolean resetting;
    private final EditText input;
    private final Button clearButton;
    private final Button cancelButton;
    private TextInputCallback callback;

    public SlideSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        input = new EditText(context);
        input.setSingleLine(true);
        input.setHint(R.string.search);
        input.addTextChangedListener(this);
        input.setOnFocusChangeListener(this);
        clearButton = new Button(context);
        clearButton.setText("×");
        clearButton.setVisibility(GONE);
        clearButton.setOnClickListener(this);
        cancelButton = new Button(context);
        cancelButton.setText(R.string.cancel);
        cancelButton.setVisibility(GONE);
        cancelButton.setOnClickListener(this);
        addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(clearButton);
        addView(cancelButton);
    }

    public void setInputCallback(TextInputCallback callback) {
        this.callback = callback;
    }

    public boolean isSearchOpen() {
        return opened;
    }

    /** Whether the field holds text. */
    public boolean hasContent() {
        return !TextUtils.isEmpty(input.getText().toString().trim());
    }

    public void clearInput() {
        input.setText("");
    }

    /** Back to the closed look: empty field without focus, no buttons. */
    public void resetState() {
        resetting = true;
        input.setText("");
        resetting = false;
        clearButton.setVisibility(GONE);
        cancelButton.setVisibility(GONE);
        input.clearFocus();
    }

    /** Ends the search and hides the keyboard; the screen restores itself. */
    public void collapse() {
        opened = false;
        searchOpen = false;
        cancelButton.setVisibility(GONE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
        input.clearFocus();
    }

    private void open() {
        if (opened) {
            return;
        }
        opened = true;
        searchOpen = true;
        cancelButton.setVisibility(VISIBLE);
        if (callback != null) {
            callback.onClose();
            callback.onOpen();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            open();
        }
        if (callback != null) {
            callback.onFocusChanged(hasFocus);
            if (!hasFocus) {
                callback.onFocusLost();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == clearButton) {
            clearInput();
            if (callback != null) {
                callback.onClear();
            }
        } else if (v == cancelButton) {
            collapse();
            if (callback != null) {
                callback.hasContent();
            }
            resetState();
            if (callback != null) {
                callback.onClear();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        clearButton.setVisibility(s.length() > 0 ? VISIBLE : GONE);
        if (!resetting && callback != null) {
            callback.onTextChanged(s);
        }
    }
}
