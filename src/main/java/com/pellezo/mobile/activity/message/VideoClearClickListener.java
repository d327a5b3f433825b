/*
 * On confirmation, clears the activity's videos, deletes this user's stored video-notification
 * messages, empties and refreshes the list on screen, and finishes the activity.
 */
package com.pellezo.mobile.activity.message;

import android.content.DialogInterface;

import com.pellezo.mobile.db.MessageDao;
import com.pellezo.mobile.message.type.MessageType;

final class VideoClearClickListener implements DialogInterface.OnClickListener {
    final VideoCheckActivity activity;

    VideoClearClickListener(VideoCheckActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        VideoCheckActivity.clearVideos(activity, "1314");
        // The selection matches rows whose userid equals the activity's userId and whose mediatype
        // is the SHIPIN_NOTIFY enum name. Since the values are written into the string, no
        // selection arguments are passed.
        final String selection = (new StringBuilder()).append("userid='").append(activity.userId).append("' and mediatype='").append(MessageType.SHIPIN_NOTIFY.name()).append("'").toString();
        MessageDao.deleteMessages(activity.context, selection, null);
        activity.videos.clear();
        activity.videoAdapter.notifyDataSetChanged();
        activity.finish();
    }
}
