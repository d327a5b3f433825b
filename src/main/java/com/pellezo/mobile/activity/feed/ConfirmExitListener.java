package com.pellezo.mobile.activity.feed;

import android.content.DialogInterface;

final class ConfirmExitListener
  implements DialogInterface.OnClickListener
{
  final FeedPublishActivity activity;

  ConfirmExitListener(FeedPublishActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Order matters here: the exiting flag is set first, then the upload is cancelled, then the draft
    // is saved.
    this.activity.exiting = true;
    this.activity.videoUploader.cancel();
    this.activity.saveDraft();
  }
}
