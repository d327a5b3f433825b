/*
 * Dialog button that restarts the video upload first, then refreshes the publish button so it
 * matches the restarted upload.
 */
package com.pellezo.mobile.activity.feed;

import android.content.DialogInterface;

final class RetryListener
  implements DialogInterface.OnClickListener
{
  final FeedPublishActivity activity;

  RetryListener(FeedPublishActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.startVideoUpload();
    this.activity.updatePublishButton();
  }
}
