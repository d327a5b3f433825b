package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.util.Logger;
import com.sylera.sdk.VideoDeleter;

final class DeleteVideoLogTask
  implements Runnable
{
  final FeedPublishActivity activity;
  final String videoId;

  DeleteVideoLogTask(FeedPublishActivity activity)
  {
    this.activity = activity;
    // Taken now: clearVideo empties activity.videoId right after starting this task.
    this.videoId = activity.videoId;
  }

  @Override
  public final void run()
  {
    // The value returned by deleteVideo is only logged. Nothing else reads it.
    Logger.debug("upload video", "delete: " + VideoDeleter.deleteVideo(this.activity, this.videoId));
  }
}
