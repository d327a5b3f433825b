/*
 * Dialog button that clears the activity's video with false, the same call DialogDismissListener
 * makes when its dialog is dismissed.
 */
package com.pellezo.mobile.activity.feed;

import android.content.DialogInterface;

final class ResetUploadListener
  implements DialogInterface.OnClickListener
{
  final FeedPublishActivity activity;

  ResetUploadListener(FeedPublishActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.clearVideo(false);
  }
}
