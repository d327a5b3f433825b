package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;
import android.os.Environment;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.ToastUtil;

final class MyProfilePhotoSourceListener
implements android.content.DialogInterface.OnClickListener {
    final EditMyProfileActivity owner;

    MyProfilePhotoSourceListener(EditMyProfileActivity editmyprofileactivity) {
        owner = editmyprofileactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // Position 0 opens the camera, 1 the gallery; any other position does nothing.
        switch(i) {
	        case 0:
	        	EditMyProfileActivity.openCamera(owner);
	        	break;
	        // "mounted" is the MEDIA_MOUNTED state; any other storage state shows the nosdcard
	        // toast.
	        case 1:
	            // picking from the gallery needs external storage
	            if (!Environment.getExternalStorageState().equals("mounted"))
	            	ToastUtil.showMessageWithDuration(owner.context, owner.getString(R.string.nosdcard), 0);
	            else
	                EditMyProfileActivity.startGetPic(owner, owner.context, 1002);
	            break;
        }
    }
}
