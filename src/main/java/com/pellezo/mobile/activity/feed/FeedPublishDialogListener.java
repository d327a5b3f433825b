package com.pellezo.mobile.activity.feed;

import android.content.DialogInterface;

final class FeedPublishDialogListener implements android.content.DialogInterface.OnClickListener {

	final FeedPublishActivity activity;
	
    FeedPublishDialogListener(FeedPublishActivity feedpublishactivity) {
        super();
    	activity = feedpublishactivity;
    }

    /**
     * Every button opens the video picker; the index of the clicked button is never checked.
     */
    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.pickVideo();
    }
}
