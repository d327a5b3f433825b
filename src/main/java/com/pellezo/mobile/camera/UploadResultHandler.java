/*
 * Handles upload outcome messages on the handler's thread by updating the activity's progress
 * dialog, toasts and lifecycle; any code other than the three below is ignored.
 */
package com.pellezo.mobile.camera;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.ToastUtil;

final class UploadResultHandler extends Handler
{
  final DicmActivity activity;

  UploadResultHandler(DicmActivity dicmActivity)
  {
    activity = dicmActivity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    switch (message.what)
    {
    // Dismisses the progress dialog, broadcasts action_status_waiting and then closes the
    // activity.
    case 10012:
    	activity.progressDialog.dismiss();
    	activity.sendBroadcast(new Intent("action_status_waiting"));
    	activity.finish();
      break;
    case 10013:
    	ToastUtil.showMessageWithDuration(activity.getApplicationContext(), activity.getResources().getString(R.string.uploadfail),
                Toast.LENGTH_LONG);
    	activity.progressDialog.dismiss();
      break;
    // Uses the message's obj as the toast text when it is a non-empty string, otherwise the
    // generic upload-failure text; obj must be a String or null for the cast.
    case 10014:
    	activity.progressDialog.dismiss();
    	if(!TextUtils.isEmpty((String)message.obj)){
    		ToastUtil.showMessageWithDuration(activity.getApplicationContext(), (String)message.obj,
                    Toast.LENGTH_LONG);
    	}
    	else{
    		ToastUtil.showMessageWithDuration(activity.getApplicationContext(), activity.getResources().getString(R.string.uploadfail),
                    Toast.LENGTH_LONG);
    	}
      break;
    }
  }
  
}
