/*
 * Keeps the registration form in step with the mobile field after each edit. It hides the
 * invalid-user and already-registered tips, then sets the clear and validate buttons by whether
 * the field is empty.
 */
package com.pellezo.mobile.activity.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class RegistAccountTextWatcher implements TextWatcher {
	final RegistAccountFragment  fragment;

	RegistAccountTextWatcher(RegistAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		fragment.invalidUserTipLayout
				.setVisibility(View.GONE);
		// isRegisteredView may be absent, so it is null-checked, while invalidUserTipLayout is
		// not.
		if (fragment.isRegisteredView != null) {
			fragment.isRegisteredView
					.setVisibility(View.GONE);
		}
		String phone = editable.toString();
		if (TextUtils.isEmpty(phone)) {
			fragment.clearButton
					.setVisibility(View.GONE);
			// Empty input makes validate unclickable and selected, and non-empty input reverses
			// both. Here "selected" goes with the disabled state.
			fragment.validateButton
					.setClickable(false);
			fragment.validateButton
					.setSelected(true);
		} else {
			fragment.clearButton
					.setVisibility(View.VISIBLE);
			fragment.validateButton
					.setClickable(true);
			fragment.validateButton
					.setSelected(false);
		}
	}
}
