/*
 * Handles a dialog click for StartNewChatActivity: choosing the first option (index 0) opens
 * CommodityDetailActivity from the activity's context, and any other option does nothing.
 */
package com.pellezo.mobile.activity.message;

import android.content.DialogInterface;
import android.content.Intent;

import com.pellezo.mobile.payment.CommodityDetailActivity;

final class StartCommodityDetailListener implements DialogInterface.OnClickListener {
    final StartNewChatActivity activity;

    StartCommodityDetailListener(StartNewChatActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(DialogInterface menuDialog, int position) {
        switch (position) {
            case 0:
                // The intent carries no extras, so the detail screen gets no data from this
                // dialog.
                Intent intent = new Intent(activity.context, CommodityDetailActivity.class);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
