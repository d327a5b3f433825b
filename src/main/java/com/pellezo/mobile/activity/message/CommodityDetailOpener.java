/*
 * Action callback that, when fired, opens the commodity detail screen from the leave-message
 * activity, building the intent on that activity's context and adding no extras.
 */
package com.pellezo.mobile.activity.message;

import android.content.Intent;

import com.pellezo.mobile.payment.CommodityDetailActivity;
import com.pellezo.mobile.view.SimpleCallback;

final class CommodityDetailOpener implements SimpleCallback {
    final LeaveMessageActivity activity;

    CommodityDetailOpener(LeaveMessageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onAction()
    {
        Intent intent = new Intent(activity.context, CommodityDetailActivity.class);
        activity.startActivity(intent);
    }
}
