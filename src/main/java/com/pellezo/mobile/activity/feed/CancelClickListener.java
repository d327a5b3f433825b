/*
 * Negative button of the delete-video confirmation that VideoOptionsClickListener builds. Clicking
 * it takes no action, so the video stays attached.
 */
package com.pellezo.mobile.activity.feed;

import android.content.DialogInterface;

final class CancelClickListener
  implements DialogInterface.OnClickListener
{
  final VideoOptionsClickListener optionsListener;

  CancelClickListener(VideoOptionsClickListener optionsListener)
  {
    this.optionsListener = optionsListener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
