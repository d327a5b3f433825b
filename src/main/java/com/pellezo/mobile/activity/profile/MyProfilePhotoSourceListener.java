package com.pellezo.mobile.activity.profile;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.ToastUtil;

final class MyProfilePhotoSourceListener
implements android.content.DialogInterface.OnClickListener {
    final EditMyProfileActivity owner;

    MyProfilePhotoSourceListener(EditMyProfileActivity editmyprofileactivity) {
        owner = editmyprofileactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // Position 0 picks a stored photo, 1 takes a new one; any other position does nothing.
        switch(i) {
	        case 0:
	        	owner.requestPhotoForUpload();
	        	break;
	        // "mounted" is the MEDIA_MOUNTED state; any other storage state shows the nosdcard
	        // toast.
	        case 1:
	            // taking a new photo needs external storage
	            if (!Environment.getExternalStorageState().equals("mounted"))
	            	ToastUtil.showMessageWithDuration(owner.context, owner.getString(R.string.nosdcard), Toast.LENGTH_SHORT);
	            else
	                owner.requestPhotoForPreview(owner.context, 1002);
	            break;
        }
    }
}
