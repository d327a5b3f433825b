/*
 * Click handler for the publish screen's attach menu that maps the chosen item index to an action
 * on the publish activity: indexes 0 and 1 start a picture pick, 2 brings the keyboard back, and
 * anything else is ignored.
 */
package com.pellezo.mobile.activity.feed;

import android.content.DialogInterface;

import java.io.File;

final class FeedAttachMenuListener implements android.content.DialogInterface.OnClickListener {

	final FeedPublishActivity activity;
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        // Indexes 0 and 1 each start a pick with their own int pair, then reset mode to the
        // default.
        case 0: 
            // Only index 0 supplies a target file from getImageFile; index 1 passes null instead.
            File file = activity.getImageFile(activity.getApplicationContext());
            activity.startGetPicWithRotate(file, false,
                    new int[] {
                            4352,
                            1000
                    });
            activity.mode = 0;
            break;
        case 1:
            activity.startGetPicWithRotate(null, false,
                    new int[] {
                            4353,
                            1001
                    });
            activity.mode = 0;
            break;
        case 2:
            dialog.dismiss();
            // The keyboard is shown 400 ms later through the edit text's message queue, after the
            // dialog has been dismissed.
            activity.contentEditText.postDelayed(new AttachMenuShowKeyboardTask(this), 400L);
            break;
        default:
            break;
        }
    }

	FeedAttachMenuListener(FeedPublishActivity activity) {
		this.activity = activity;
	}
	
}
