/*
 * Keeps an order total in step with a quantity field: an empty field shows 0.00, zero or less is
 * reset to 1 with the unit price as total, and any count from 1 to 99 shows price times count,
 * formatted as money.
 */
package com.pellezo.mobile.payment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class AmountTextWatcher implements TextWatcher {
	final ConfirmOrderActivity activity;

	AmountTextWatcher(ConfirmOrderActivity activity) {
		this.activity = activity;
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void afterTextChanged(Editable s) {
		if (TextUtils.isEmpty(s)) {
			activity.totalAmountView.setText("0.00");
		} else if (Integer.valueOf(s.toString()) <= 0) {
			activity.countEdit.setText("1");
			activity.totalAmountView.setText(com.pellezo.mobile.util.StringUtil
					.formatMoney(activity.price));
			activity.countEdit.setSelection(s.length());
		} else if (Integer.valueOf(s.toString()) > 99) {
			activity.countEdit.setText(String.valueOf(99));
		} else {
			activity.totalAmountView.setText(com.pellezo.mobile.util.StringUtil
					.formatMoney(activity.price * Integer.parseInt(s.toString())));
			activity.countEdit.setSelection(s.length());
		}
	}
}
