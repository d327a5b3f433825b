/*
 * Dialog button listener that ends the bind screen of a WeiboBindCallback with result code 10002,
 * returning that callback's intent, status extra included.
 */
package com.pellezo.mobile.activity.account;

import android.content.DialogInterface;

final class BindDialogClickListener implements
		DialogInterface.OnClickListener {
	final WeiboBindCallback parent;

	BindDialogClickListener(WeiboBindCallback weiboBindCallback) {
		this.parent = weiboBindCallback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.scope
				.setResult(10002,
						parent.intent);
		parent.scope.finish();
	}
}
