/*
 * Handles the photo source dialog. Item 0 picks an existing photo. Item 1 captures a new photo,
 * passing 10004, but only while external storage is mounted; otherwise it shows a no-SD-card
 * toast. Other items do nothing.
 */
package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.ToastUtil;

final class PhotoPickDialogListener implements
		android.content.DialogInterface.OnClickListener {
	final MyProfileFragment fragment;

	PhotoPickDialogListener(MyProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			fragment.pickPhoto();
			break;
		case 1:
			String status = Environment.getExternalStorageState();
			if (status.equals(Environment.MEDIA_MOUNTED)) {
				fragment.capturePhoto(fragment.getActivity(), 10004);
			} else {
				ToastUtil.showMessageWithDuration(fragment.getActivity(),
						fragment.getString(R.string.nosdcard),
						Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}
}
