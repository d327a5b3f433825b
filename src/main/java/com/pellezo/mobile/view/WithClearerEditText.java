package com.pellezo.mobile.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pellezo.mobile.R;

/**
 * An edit field with a clear button that shows while the field has focus and text, and a small
 * spinner shown while suggestions load. The layout's inputType and hint go to the field.
 */
public class WithClearerEditText extends LinearLayout implements TextWatcher, View.OnClickListener {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    final EditText editText;
    private final Button clearButton;
    private final ProgressBar loadingView;
    private boolean clearerEnabled = true;

    public WithClearerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        if (attrs != null) {
            editText.setInputType(attrs.getAttributeIntValue(ANDROID_NS, "inputType", InputType.TYPE_CLASS_TEXT));
            int hint = attrs.getAttributeResourceValue(ANDROID_NS, "hint", 0);
            if (hint != 0) {
                editText.setHint(hint);
            } else if (attrs.getAttributeValue(ANDROID_NS, "hint") != null) {
                editText.setHint(attrs.getAttributeValue(ANDROID_NS, "hint"));
            }
        }
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(new ClearableFocusListener(this));
        clearButton = new Button(context);
        clearButton.setText("×");
        clearButton.setVisibility(GONE);
        clearButton.setOnClickListener(this);
        loadingView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        loadingView.setVisibility(GONE);
        addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(loadingView);
        addView(clearButton);
    }

    public EditText getEditText() {
        return editText;
    }

    public String getContent() {
        return editText.getText().toString();
    }

    public String getInputText() {
        return getContent();
    }

    public String getValue() {
        return getContent();
    }

    public String getTextValue() {
        return getContent();
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setContent(String text) {
        editText.setText(text);
    }

    public void setInputText(String text) {
        setContent(text);
    }

    public void setValue(String text) {
        setContent(text);
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    public void setInputSelection(int index) {
        setSelection(index);
    }

    public void setCursorPosition(int index) {
        setSelection(index);
    }

    /** Marks the field as one that may stay empty. */
    public void setOptional() {
        editText.setHint(R.string.optional);
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    void showClearer() {
        if (clearerEnabled) {
            clearButton.setVisibility(VISIBLE);
        }
    }

    public void hideClearer() {
        clearButton.setVisibility(GONE);
    }

    /** Hides the clear button for good: the field is not meant to be cleared. */
    public void hideClearButton() {
        clearerEnabled = false;
        hideClearer();
    }

    /** Shows the clear button when the field has focus and text, else hides it. */
    public void refreshClearer() {
        if (editText.hasFocus() && !TextUtils.isEmpty(editText.getText().toString().trim())) {
            showClearer();
        } else {
            hideClearer();
        }
    }

    @Override
    public void onClick(View v) {
        editText.setText("");
        editText.requestFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        refreshClearer();
    }
}
