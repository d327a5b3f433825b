/*
 * Receives the outcome of a share authorization and posts a task to the activity's handler for
 * each outcome. Each task carries the title, mode, position and image path given here. Both tasks
 * call sendShareRequest and differ only in the final success flag.
 */
package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.share.AuthCallback;

final class ShareCallback
  implements AuthCallback
{
  final FeedPublishActivity activity;
  final int mode;
  final int position;
  final String title;
  final String imagePath;

  ShareCallback(FeedPublishActivity activity, String title, int mode, int position, String imagePath)
  {
    this.activity = activity;
    this.title = title;
    this.mode = mode;
    this.position = position;
    this.imagePath = imagePath;
  }

  @Override
  public final void onFailure()
  {
    this.activity.handler.post(new ShareFailTask(this));
  }

  @Override
  public final void onSuccess()
  {
    this.activity.handler.post(new ShareSuccessTask(this));
  }
}
