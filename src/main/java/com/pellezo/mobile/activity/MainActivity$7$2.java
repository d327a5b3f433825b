package com.pellezo.mobile.activity;

import android.view.View;

class MainActivity$7$2 implements View.OnClickListener {
	final ShareDialog dialog;

	MainActivity$7$2(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
