/*
 * Handles a choice from the mention action list: index 0 opens the original feed, index 1 sends a
 * comment request for the selected mention's resource id as a string, and any other index does
 * nothing.
 */
package com.pellezo.mobile.activity.message;

import android.content.DialogInterface;

final class MentionActionClickListener implements DialogInterface.OnClickListener {
    final MentionAboutMeActivity activity;

    MentionActionClickListener(MentionAboutMeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
        case 0:
            activity.openOriginalFeed();
            break;
        case 1:
            activity.sendComment(activity.userId, Long.toString(activity.selectedMention.getResourceId()));
            break;
        }
    }
}
