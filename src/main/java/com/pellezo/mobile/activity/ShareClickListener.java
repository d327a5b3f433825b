/*
 * Maps dialog choice 0 to WeixinShare.shareApp(false) and choice 1 to shareApp(true), creating a
 * new WeixinShare each time. Other values do nothing, and the dialog is not dismissed here.
 */
package com.pellezo.mobile.activity;

import android.content.DialogInterface;

import com.pellezo.mobile.share.WeixinShare;

final class ShareClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ShareClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            new WeixinShare().shareApp(false);
            break;
        case 1:
            new WeixinShare().shareApp(true);
            break;
        }
    }

}
