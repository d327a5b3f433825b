/*
 * Whenever the dialog it is attached to is dismissed, it clears the activity's video with false,
 * the same call ResetUploadListener makes.
 */
package com.pellezo.mobile.activity.feed;

import android.content.DialogInterface;

final class DialogDismissListener
  implements DialogInterface.OnDismissListener
{
  final FeedPublishActivity activity;

  DialogDismissListener(FeedPublishActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDismiss(DialogInterface dialog)
  {
    this.activity.clearVideo(false);
  }
}
