package com.pellezo.mobile.activity;

import android.view.View;

class MainActivity$5$1 implements View.OnClickListener {
    final MainApkLostDialog dialog;

    MainActivity$5$1(MainApkLostDialog mainApkLostDialog) {
        this.dialog = mainApkLostDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
