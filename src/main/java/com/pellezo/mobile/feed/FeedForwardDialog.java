/*
 * Shows three actions for one feed. getOptions supplies the labels, and onClick maps the tapped
 * index, in that same order, to opening the feed detail, calling submitRequest or cancelling the
 * dialog.
 */
package com.pellezo.mobile.feed;

import android.app.Activity;
import android.content.DialogInterface;

import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.Feed;

public final class FeedForwardDialog extends FeedActionDialog {

    public FeedForwardDialog(Activity activity, Feed feed) {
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
            this.dialog.cancel();
            break;
        // Any index outside 0 to 2 does nothing here.
        default:
            break;
        }
    }

    @Override
    public final String[] getOptions() {
        String[] options = new String[] {
            activity.getString(R.string.feed_original),
            activity.getString(R.string.feed_forward),
            activity.getString(R.string.cancel)
        };
        return options;
    }

}
