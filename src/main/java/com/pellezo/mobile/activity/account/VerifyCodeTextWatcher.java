/*
 * Shows the verification-code field's clear button only while the field holds text. The other two
 * TextWatcher hooks do nothing.
 */
package com.pellezo.mobile.activity.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class VerifyCodeTextWatcher implements
		TextWatcher {
	final MobileChangeVerifyCodeFragment fragment;

	VerifyCodeTextWatcher(
			MobileChangeVerifyCodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start,
			int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable editable) {

		String pwd = editable.toString();
		// This is checked after every edit, so clearing the field by any means hides the button.
		if (TextUtils.isEmpty(pwd)) {
			fragment.clearButton3
					.setVisibility(View.GONE);
		} else {
			fragment.clearButton3
					.setVisibility(View.VISIBLE);
		}
	}
}
