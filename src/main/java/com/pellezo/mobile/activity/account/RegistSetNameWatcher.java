/*
 * Ties the password field's text to the form controls: the clear button's visibility and the start
 * button's enabled state.
 */
package com.pellezo.mobile.activity.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Listener for changes of text in the password input
 */
final class RegistSetNameWatcher implements TextWatcher {
	final RegistSetFragment owner;

	RegistSetNameWatcher(RegistSetFragment owner) {
		this.owner = owner;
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
		// Empty text hides the clear button and disables the start button. The start button's
		// selected flag is always set to the opposite of its enabled state.
		if (TextUtils.isEmpty(s.toString())) {
			owner.clearPasswordButton.setVisibility(View.GONE);
			owner.startButton.setEnabled(false);
			owner.startButton.setSelected(true);
		} else {
			owner.clearPasswordButton.setVisibility(View.VISIBLE);
			owner.startButton.setEnabled(true);
			owner.startButton.setSelected(false);
		}

	}
}
