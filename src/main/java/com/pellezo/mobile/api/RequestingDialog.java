/*
 * Retained dialog fragment that shows a ProgressDialog whose message comes from a string resource
 * id in its arguments.
 */
package com.pellezo.mobile.api;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class RequestingDialog extends DialogFragment {
	
	private Activity activity; 
	
	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}
	
	@Override
	public void onDetach() {
		this.activity = null;
		super.onDetach();
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Needs arguments holding an int under message and an activity set by onAttach; without
		// arguments this throws NullPointerException.
		String msg = activity.getString(getArguments().getInt("message"));
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(msg);
		// Keeps the fragment instance when the activity is recreated.
		setRetainInstance(true);
		return dialog;
	}
	
	@Override
	public void onDestroyView() {
		if (getDialog() != null && getRetainInstance()) {
			// Detach the dismiss listener so the retained dialog is not dismissed with the view.
			getDialog().setOnDismissListener(null);
		}
		super.onDestroyView();
	}

}
