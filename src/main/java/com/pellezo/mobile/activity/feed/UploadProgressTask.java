/*
 * UI-thread task that shows one progress value on both the progress bar and the percentage label.
 * For example, 42 sets the bar to 42 and the text to "42%".
 */
package com.pellezo.mobile.activity.feed;

final class UploadProgressTask
  implements Runnable
{
  final int progress;
  final VideoUploadCallback owner;

  UploadProgressTask(VideoUploadCallback owner, int progress)
  {
    this.owner = owner;
    this.progress = progress;
  }

  @Override
  public final void run()
  {
    this.owner.activity.progressBar.setProgress(this.progress);
    this.owner.activity.videoProgressView.setText(this.progress + "%");
  }
}
