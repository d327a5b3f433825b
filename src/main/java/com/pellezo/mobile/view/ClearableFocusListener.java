/*
 * Shows a WithClearerEditText's clear control only while the field is focused and holds non-blank
 * text; losing focus always hides it.
 */
package com.pellezo.mobile.view;

import android.text.TextUtils;
import android.view.View;

final class ClearableFocusListener implements View.OnFocusChangeListener {

    final WithClearerEditText editText;

    ClearableFocusListener(final WithClearerEditText withClearerEditText) {
        editText = withClearerEditText;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Text made only of whitespace counts as empty after trim, so the clearer stays
            // hidden.
            boolean isEmpty = TextUtils.isEmpty(editText.editText.getText().toString().trim());
            if (isEmpty) {
                editText.hideClearer();
            } else {
                editText.showClearer();
            }
        } else {
            editText.hideClearer();
        }
    }
}
