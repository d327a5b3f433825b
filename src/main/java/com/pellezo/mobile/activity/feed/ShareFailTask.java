/*
 * Handler task for a failed share authorization that calls sendShareRequest with the callback's
 * stored values and false as the final flag.
 */
package com.pellezo.mobile.activity.feed;

final class ShareFailTask
  implements Runnable
{
  final ShareCallback callback;

  ShareFailTask(ShareCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    // The activity's imagePath is read when this runs, separately from the image path captured in
    // the callback.
    this.callback.activity.sendShareRequest(this.callback.title, this.callback.mode, this.callback.activity.imagePath, this.callback.position, this.callback.imagePath, false);
  }
}
