/*
 * Caps a numeric text field at 9999: after each edit, if the text parses above 9999, it rewrites
 * PaymentActivity's otherMoney field to 9999 and puts the cursor at its end.
 */
package com.pellezo.mobile.payment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class MaxValueTextWatcher implements TextWatcher{

	final PaymentActivity activity;
	
	MaxValueTextWatcher(PaymentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count){}
	
	@Override
	public final void beforeTextChanged(CharSequence cs, int start, int count, int after){}

	@Override
	public final void afterTextChanged(Editable e){
		// Setting the text fires this watcher again, but the second pass reads exactly 9999, which
		// is not above the cap, so it stops there.
		if  (!TextUtils.isEmpty(e) && Integer.parseInt(e.toString()) > 9999){
	    	activity.otherMoney.setText(String.valueOf(9999));
	    	activity.otherMoney.setSelection(String.valueOf(9999).length());
	    }
	}
}
