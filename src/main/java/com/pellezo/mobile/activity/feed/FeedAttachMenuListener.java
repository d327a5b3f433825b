package com.pellezo.mobile.activity.feed;

import android.content.DialogInterface;

import java.io.File;

final class FeedAttachMenuListener implements android.content.DialogInterface.OnClickListener {

	final FeedPublishActivity activity;
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        // Indexes 0 and 1 each start a pick with their own int pair, then reset pickMode to the
        // default.
        case 0: 
            File file = FeedPublishActivity.access$2700(activity, activity.getApplicationContext());
            FeedPublishActivity.access$2800(activity, file, false,
                    new int[] {
                            4352,
                            1000
                    });
            activity.pickMode = activity.defaultPickMode;
            break;
        case 1:
            FeedPublishActivity.access$3600(activity, null, false,
                    new int[] {
                            4353,
                            1001
                    });
            activity.pickMode = activity.defaultPickMode;
            break;
        case 2:
            // The menu is dismissed first. The keyboard is requested 400 ms later, through the
            // edit text's message queue.
            dialog.dismiss();
            activity.contentEditText.postDelayed(new ShowKeyboardTask2(this), 400L);
            break;
        default:
            break;
        }
    }

	FeedAttachMenuListener(FeedPublishActivity feedpublishactivity) {
		activity = feedpublishactivity;
	}
	
}
