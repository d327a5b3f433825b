/*
 * Dialog click listener that starts video picking on the publish activity for any button, since
 * the clicked index is ignored.
 */
package com.pellezo.mobile.activity.feed;

import android.content.DialogInterface;

final class FeedPublishDialogListener implements android.content.DialogInterface.OnClickListener {

	final FeedPublishActivity activity;
	
    FeedPublishDialogListener(FeedPublishActivity activity) {
        super();
    	this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.pickVideo();
    }
}
