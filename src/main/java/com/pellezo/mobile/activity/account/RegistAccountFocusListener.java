/*
 * Shows the mobile field's clear button only while the field has focus and holds text. Losing
 * focus or emptying the field hides it.
 */
package com.pellezo.mobile.activity.account;

import android.text.TextUtils;
import android.view.View;

final class RegistAccountFocusListener implements
		View.OnFocusChangeListener {
	final RegistAccountFragment  fragment;

	RegistAccountFocusListener(RegistAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus
				&& !TextUtils.isEmpty(fragment.mobileInput
						.getText())) {
			fragment.clearButton
					.setVisibility(View.VISIBLE);
		} else {
			fragment.clearButton
					.setVisibility(View.GONE);
		}
	}

}
