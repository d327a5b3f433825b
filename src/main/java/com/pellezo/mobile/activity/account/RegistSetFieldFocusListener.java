/*
 * Shows the clear button for the password-confirmation field only while that field has focus and
 * contains text. Losing focus or an empty field hides the button.
 */
package com.pellezo.mobile.activity.account;

import android.text.TextUtils;
import android.view.View;

/**
 * Listener for focus gain/loss of password confirmation text input
 *
 */
final class RegistSetFieldFocusListener implements View.OnFocusChangeListener {
	final RegistSetFragment owner;

	RegistSetFieldFocusListener(RegistSetFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus || TextUtils.isEmpty(owner.confirmPasswordInput.getText())) {
			owner.clearConfirmButton.setVisibility(View.GONE);
		} else {
			owner.clearConfirmButton.setVisibility(View.VISIBLE);
		}
	}
}
