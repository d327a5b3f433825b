/*
 * Dismisses EditBasicInfoActivity's popup window, when it is showing, whenever a text field's
 * keyboard action fires.
 */
package com.pellezo.mobile.activity.profile;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditBasicInfoEditorActionListener implements android.widget.TextView.OnEditorActionListener {
	EditBasicInfoEditorActionListener(EditBasicInfoActivity editbasicinfoactivity) {
		activity = editbasicinfoactivity;
	}

	final EditBasicInfoActivity activity;

	@Override
	public final boolean onEditorAction(TextView textview, int i, KeyEvent event) {
		if (activity.popupWindow != null && activity.popupWindow.isShowing())
			activity.popupWindow.dismiss();
		// Returning false leaves the action unconsumed, so the editor's default handling still
		// runs.
		return false;
	}
}
