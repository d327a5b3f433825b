/*
 * Dialog button listener that keeps a FeedPublishActivity reference. Its click handler takes no
 * action, so a click does nothing beyond the dialog's own behaviour.
 */
package com.pellezo.mobile.activity.feed;

import android.content.DialogInterface;

final class DismissNoOpListener
  implements DialogInterface.OnClickListener
{
  final FeedPublishActivity activity;

  DismissNoOpListener(FeedPublishActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
