/*
 * Shows the clear button for the password field only while that field has focus and contains text.
 * Losing focus or an empty field hides it.
 */
package com.pellezo.mobile.activity.account;

import android.text.TextUtils;
import android.view.View;

/**
 * Listener for focus gain/loss of password text input
 *
 */
final class RegistSetNameFocusListener implements View.OnFocusChangeListener {
	final RegistSetFragment owner;

	RegistSetNameFocusListener(RegistSetFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus || TextUtils.isEmpty(owner.passwordInput.getText())) {
			owner.clearPasswordButton.setVisibility(View.GONE);
		} else {
			owner.clearPasswordButton.setVisibility(View.VISIBLE);
		}
	}
}
