/*
 * Routes a photo dialog choice in EditBasicInfoActivity. Item 0 calls startPhotoRequest. Item 1
 * calls startScaledPhotoRequest with request code 1002, but only when external storage is mounted.
 * Any other item does nothing.
 */
package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.ToastUtil;

final class EditBasicInfoPhotoDialogListener implements DialogInterface.OnClickListener {
    EditBasicInfoPhotoDialogListener(EditBasicInfoActivity editbasicinfoactivity) {
        activity = editbasicinfoactivity;
   }

    final EditBasicInfoActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int i) {
		switch (i) {
		case 0:
			EditBasicInfoActivity.startPhotoRequest(activity);
			return;

		case 1:
			// "mounted" is the value of Environment.MEDIA_MOUNTED; any other storage state shows
			// the nosdcard toast and starts nothing.
			if (!Environment.getExternalStorageState().equals("mounted")) {
				ToastUtil.showMessageWithDuration(activity.context, activity
						.getString(R.string.nosdcard), Toast.LENGTH_SHORT);
				return;
			} else {
				EditBasicInfoActivity.startScaledPhotoRequest(activity, activity.context, 1002);
				return;
			}

		default:
			break;
		}
	}
}
