/*
 * Keeps the clear button for the password-confirmation field in step with its text: hidden when
 * the text is empty, visible otherwise.
 */
package com.pellezo.mobile.activity.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Listener for changes of text in the password confirmation input
 *
 */
final class RegistSetFieldWatcher implements TextWatcher {
	final RegistSetFragment owner;

	RegistSetFieldWatcher(RegistSetFragment owner) {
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
		// The check runs after every edit and looks only at emptiness. Focus is handled separately
		// by the focus listener.
		if (TextUtils.isEmpty(s.toString())) {
			owner.clearConfirmButton.setVisibility(View.GONE);
		} else {
			owner.clearConfirmButton.setVisibility(View.VISIBLE);
		}

	}
}
