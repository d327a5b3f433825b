/*
 * Relays "reloadData" broadcasts by posting the activity's reloadTask on its loadHandler. This
 * happens only while the activity is not finishing and shows the current user's own follow list.
 * Null intents and other actions are ignored.
 */
package com.pellezo.mobile.activity.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pellezo.mobile.util.Logger;

public class ReloadReceiver extends BroadcastReceiver {
    final MyFriendsActivity activity;

    public ReloadReceiver(MyFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !intent.getAction().equals("reloadData")) {
            return;
        }
        // Other tabs and other users' profiles ignore the broadcast, since only the own follow
        // list is rebuilt by reloadTask.
        if (!activity.isFinishing() && !activity.isOtherProfile && activity.isSpecialList) {
            Logger.debug("test friends", "ReloadReceiver");
            activity.loadHandler.post(activity.reloadTask);
        }
    }
}
