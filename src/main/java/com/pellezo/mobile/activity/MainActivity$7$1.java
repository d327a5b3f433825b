package com.pellezo.mobile.activity;

import android.view.View;

class MainActivity$7$1 implements View.OnClickListener {
	final ShareDialog dialog;

	MainActivity$7$1(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		dialog.activity.showDialog2(10024, null);
	}
}
