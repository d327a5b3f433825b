/*
 * Dialog button listener that ends the bind screen of a WeiboBindResultCallback with result code
 * 10002 and returns that callback's intent, which already carries the status extra.
 */
package com.pellezo.mobile.activity.account;

import android.content.DialogInterface;

final class BindResultDialogClickListener implements
		DialogInterface.OnClickListener {
	final WeiboBindResultCallback parent;

	BindResultDialogClickListener(
			WeiboBindResultCallback weiboBindResultCallback) {
		this.parent = weiboBindResultCallback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.scope
				.setResult(10002,
						parent.intent);
		parent.scope.finish();
	}
}
