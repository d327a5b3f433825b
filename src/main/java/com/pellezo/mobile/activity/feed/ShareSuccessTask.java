package com.pellezo.mobile.activity.feed;

/**
 * Handler task for a successful share authorization that calls sendShareRequest with true as the
 * final flag.
 */
final class ShareSuccessTask
  implements Runnable
{
  final ShareCallback callback;

  ShareSuccessTask(ShareCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    // The activity's imagePath is read at run time, not when authorization started.
    this.callback.activity.sendShareRequest(this.callback.title, this.callback.mode, this.callback.activity.imagePath, this.callback.position, this.callback.imagePath, true);
  }
}
