package com.pellezo.mobile.activity.feed;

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
    // Same call as ShareFailTask, except the final flag is true.
    FeedPublishActivity.access$3000(this.callback.activity, this.callback.title, this.callback.mode, this.callback.activity.imagePath, this.callback.position, this.callback.imagePath, true);
  }
}
