/*
 * Turns message codes into actions on CameraActivity, running on the thread that created it, which
 * is the activity's main thread. Codes 10001 to 10003 clear focusing and then take the picture,
 * mark a shot as pending, or clear the pending shot. Codes 10012 to 10014 are upload results: each
 * dismisses the progress dialog, shows a toast where needed, and when done broadcasts
 * action_status_waiting and closes the activity.
 */
package com.pellezo.mobile.camera;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.ToastUtil;

final class CameraHandler extends Handler {
    final CameraActivity activity;

    CameraHandler(CameraActivity mainActivity) {
        activity = mainActivity;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            default:
                break;
            case 10001: {
                activity.focusing = false;
                activity.takePicture();
                break;
            }

            case 10002: {
                activity.focusing = false;
                activity.shotPending = true;
                break;
            }


            case 10003: {
                activity.focusing = false;
                activity.shotPending = false;
                break;
            }

            case 10012: {
                // progressDialog exists here because onClick creates it before starting
                // UploadThread.
                activity.progressDialog.dismiss();
                activity.sendBroadcast(new Intent("action_status_waiting"));
                activity.finish();
                break;
            }

            case 10013: {
                ToastUtil.showMessageWithDuration(activity.getApplicationContext(), activity.getResources().getString(R.string.uploadfail), Toast.LENGTH_LONG);
                activity.progressDialog.dismiss();
                break;
            }

            case 10014: {
                activity.progressDialog.dismiss();
                String result = (String) message.obj;
                // A non-empty server message is shown and the screen closes as on success; without
                // a message, only the failure toast appears and the screen stays open.
                if (!TextUtils.isEmpty(result)) {
                    ToastUtil.showMessageWithDuration(activity.getApplicationContext(), result, Toast.LENGTH_LONG);
                    activity.sendBroadcast(new Intent("action_status_waiting"));
                    activity.finish();
                } else {
                    ToastUtil.showMessageWithDuration(activity.getApplicationContext(), activity.getResources().getString(R.string.uploadfail), Toast.LENGTH_LONG);
                }
                break;
            }
        }

    }
}
