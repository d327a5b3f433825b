/*
 * Delayed task that VideoOptionsClickListener posts before it opens the video player. When it
 * runs, it hides the soft keyboard for the publish activity.
 */
package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.util.CommonUtil;

final class DismissDialogTask
  implements Runnable
{
  final VideoOptionsClickListener optionsListener;

  DismissDialogTask(VideoOptionsClickListener optionsListener)
  {
    this.optionsListener = optionsListener;
  }

  @Override
  public final void run()
  {
    CommonUtil.hideSoftKeyboard(this.optionsListener.activity);
  }
}
