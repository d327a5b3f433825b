package com.pellezo.mobile.activity.feed;

import com.sylera.sdk.UploadListener;

/**
 * Each upload callback hops to the UI thread before touching views.
 */
final class VideoUploadCallback
  implements UploadListener
{
  final FeedPublishActivity activity;

  VideoUploadCallback(FeedPublishActivity activity)
  {
    this.activity = activity;
  }

  // upload failed
  @Override
  public final void onError(String failInfo)
  {
    this.activity.runOnUiThread(new UploadFailTask(this, failInfo));
  }

  // upload progress in percent
  @Override
  public final void onProgress(int progress)
  {
    this.activity.runOnUiThread(new UploadProgressTask(this, progress));
  }

  // upload finished with a JSON response
  @Override
  public final void onSuccess(String response)
  {
    // A success is dropped once the video was cleared. Failure and progress are never filtered.
    if (!this.activity.videoCleared)
      this.activity.runOnUiThread(new UploadSuccessTask(this, response));
  }
}
