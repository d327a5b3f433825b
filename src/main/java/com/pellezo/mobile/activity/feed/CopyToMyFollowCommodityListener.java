/*
 * A dialog button listener that starts CommodityDetailActivity from the owning
 * CopyToMyFollowActivity whenever its button is pressed. The dialog and the button index are not
 * used.
 */
package com.pellezo.mobile.activity.feed;

import android.content.DialogInterface;
import android.content.Intent;

import com.pellezo.mobile.payment.CommodityDetailActivity;

final class CopyToMyFollowCommodityListener implements DialogInterface.OnClickListener {

    final CopyToMyFollowActivity activity;

    CopyToMyFollowCommodityListener(CopyToMyFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // The intent carries no extras, so the started screen gets only the explicit target class.
        activity.startActivity(new Intent(activity, CommodityDetailActivity.class));
    }
}
