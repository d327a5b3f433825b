/*
 * Extends the feed action dialog with a fourth choice for sending a message. getOptions and
 * onClick share one index order (original, forward, send message, cancel), so adding or moving a
 * label means moving its case to match.
 */
package com.pellezo.mobile.feed;

import android.app.Activity;
import android.content.DialogInterface;

import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ProfileCompletionHelper;

public final class FeedMessageDialog extends FeedActionDialog {

    public FeedMessageDialog(Activity activity, Feed feed) {
        super(activity, feed);
    }

    @Override
    public final void onClick(DialogInterface dialog, int index) {
        switch (index) {
        case 0:
            openFeedDetail();
            break;
        case 1:
            submitRequest();
            break;
        case 2:
            // Messaging first runs a profile completion check for the user ID stored under
            // "userID", or an empty string when that key is unset. The check is given an
            // OpenUserChatAction built on this dialog, and its boolean flags are passed as they
            // stand.
            new ProfileCompletionHelper(
                activity,
                PreferenceUtil.getString("userID", ""),
                true,
                new OpenUserChatAction(this)
            ).checkCompletion(false, true);
            break;
        case 3:
            this.dialog.cancel();
            break;
        default:
            break;
        }
    }

    @Override
    public final String[] getOptions() {
        String[] options = new String[] {
            activity.getString(R.string.feed_original),
            activity.getString(R.string.feed_forward),
            activity.getString(R.string.send_message),
            activity.getString(R.string.cancel)
        };
        return options;
    }

}
