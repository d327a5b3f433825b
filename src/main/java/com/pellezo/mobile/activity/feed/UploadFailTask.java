/*
 * Runs on the UI thread after an upload error. It logs the error text and, unless the activity is
 * exiting, reports a cancel or a failure and re-enables the add-video button with its normal
 * background.
 */
package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.ToastUtil;

final class UploadFailTask
  implements Runnable
{
  final String failInfo;
  final VideoUploadCallback owner;

  UploadFailTask(VideoUploadCallback owner, String failInfo)
  {
    this.owner = owner;
    this.failInfo = failInfo;
  }

  @Override
  public final void run()
  {
    Logger.debug("upload video", "failInfo: " + this.failInfo);
    // An exiting activity gets only the log line and no toast or button changes.
    if (!this.owner.activity.exiting)
    {
      String message;
      // If uploading is already false, the error is reported as a cancel. If it is true, the flag
      // is cleared before updatePublishButton runs, so the button is refreshed against the
      // finished upload.
      if (!this.owner.activity.uploading)
      {
        this.owner.activity.updatePublishButton();
        message = this.owner.activity.getString(R.string.video_upload_cancel);
      }
      else
      {
        this.owner.activity.uploading = false;
        this.owner.activity.updatePublishButton();
        message = this.owner.activity.getString(R.string.video_upload_fail);
      }
      ToastUtil.showMessage(this.owner.activity, message);
      this.owner.activity.addVideoButton.setEnabled(true);
      this.owner.activity.addVideoButton.setBackgroundResource(R.drawable.add_video);
    }
  }
}
