package com.pellezo.mobile.activity.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reacts to verification status broadcasts. Waiting sets status 1 and closes the screen. Finishing
 * sets status 3, copies it to the info as sort weight, marks it favourite and refreshes.
 */
final class DealVerificationStatusReceiver
        extends BroadcastReceiver
{

    private DealVerificationStatusReceiver(DealVerificationActivity dealverificationactivity)
    {
        activity = dealverificationactivity;
    }

    DealVerificationStatusReceiver(DealVerificationActivity dealverificationactivity, byte byte0)
    {
        this(dealverificationactivity);
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if(intent != null)
        {
            String s = intent.getAction();
            // Other actions are ignored. verificationInfo must be non-null when the finishing
            // action arrives.
            if(s.equals("action_status_waiting"))
            {
                activity.verifyStatus = 1;
                DealVerificationActivity.access$1600(activity);
                activity.finish();
            } else
            if(s.equals("action_status_finishing"))
            {
                activity.verifyStatus = 3;
                activity.verificationInfo.setSortWeight(activity.verifyStatus);
                activity.verificationInfo.setFavorite(true);
                activity.refreshStatus();
                DealVerificationActivity.access$2000(activity);
                return;
            }
        }
    }

    final DealVerificationActivity activity;
}
