/*
 * Dialog button listener for the video check activity that takes no action when clicked, whatever
 * button index it receives.
 */
package com.pellezo.mobile.activity.message;

import android.content.DialogInterface;

final class VideoCheckCancelListener implements DialogInterface.OnClickListener {
    final VideoCheckActivity activity;

    VideoCheckCancelListener(VideoCheckActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
