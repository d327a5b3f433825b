/*
 * Receives status broadcasts for DealVerificationActivity. The waiting action sets
 * verificationStatus to 1, saves it and finishes the screen. The finishing action sets it to 3,
 * copies that into the user's sort weight, marks the user favourite, refreshes the views and saves
 * the user info, leaving the screen open.
 */
package com.pellezo.mobile.activity.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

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
            // The intent must carry an action, since equals is called on it directly.
            String s = intent.getAction();
            // Other actions are ignored. user must be non-null when the finishing
            // action arrives.
            if(s.equals("action_status_waiting"))
            {
                activity.verificationStatus = 1;
                // The status is saved before finish, so the stored value is 1 when the screen
                // closes.
                DealVerificationActivity.saveVerificationStatus(activity);
                activity.finish();
            } else
            if(s.equals("action_status_finishing"))
            {
                activity.verificationStatus = 3;
                // The user's sort weight takes the status value itself, here 3.
                activity.user.setSortWeight(activity.verificationStatus);
                activity.user.setFavorite(true);
                activity.updateViews();
                // Views are refreshed before saving, and the screen stays open on this path.
                DealVerificationActivity.saveUserInfo(activity);
                return;
            }
        }
    }

    final DealVerificationActivity activity;
}
