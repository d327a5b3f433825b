/*
 * Shows the clear button for the verification-code field only while that field is focused and not
 * empty.
 */
package com.pellezo.mobile.activity.account;

import android.text.TextUtils;
import android.view.View;

/**
 * Listener for focus gain/loss of verification code text input
 *
 */
final class RegisterVericodeFocusListener implements View.OnFocusChangeListener {
	final RegisterVericodeFragment fragment;

	RegisterVericodeFocusListener(RegisterVericodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus || TextUtils.isEmpty(fragment.codeInput.getText())) {
			fragment.clearButton.setVisibility(View.GONE);
		} else {
			fragment.clearButton.setVisibility(View.VISIBLE);
		}
	}
}
