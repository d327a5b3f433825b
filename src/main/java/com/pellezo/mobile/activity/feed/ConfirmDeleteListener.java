/*
 * Positive button of the delete-video confirmation. It reaches the activity through the options
 * listener that built the dialog, then clears the video.
 */
package com.pellezo.mobile.activity.feed;

import android.content.DialogInterface;

final class ConfirmDeleteListener
  implements DialogInterface.OnClickListener
{
  final VideoOptionsClickListener optionsListener;

  ConfirmDeleteListener(VideoOptionsClickListener optionsListener)
  {
    this.optionsListener = optionsListener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Passes true to clearVideo, while the dismiss and reset listeners pass false for the same
    // call.
    this.optionsListener.activity.clearVideo(true);
  }
}
