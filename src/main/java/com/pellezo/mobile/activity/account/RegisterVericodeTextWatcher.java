/*
 * Ties the verification-code field's text to the clear button's visibility and the check button's
 * enabled and selected states.
 */
package com.pellezo.mobile.activity.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Listener for changes of text in the verification code input
 *
 */
final class RegisterVericodeTextWatcher implements TextWatcher {
	final RegisterVericodeFragment fragment;

	RegisterVericodeTextWatcher(RegisterVericodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Do nothing
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Do nothing
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Empty text hides the clear button and disables the check button. Non-empty text reverses
		// both, and the selected flag always opposes enabled.
		if (TextUtils.isEmpty(s.toString())) {
			fragment.clearButton.setVisibility(View.GONE);
			fragment.checkButton.setEnabled(false);
			fragment.checkButton.setSelected(true);
		} else {
			fragment.clearButton.setVisibility(View.VISIBLE);
			fragment.checkButton.setEnabled(true);
			fragment.checkButton.setSelected(false);
		}
	}
}
