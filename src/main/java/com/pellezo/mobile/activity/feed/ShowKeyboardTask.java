/*
 * Runnable that asks the input method manager to show the soft keyboard for the publish editor,
 * passing flag 2, which is InputMethodManager.SHOW_FORCED.
 */
package com.pellezo.mobile.activity.feed;

import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardTask
  implements Runnable
{
  final FeedPublishActivity activity;

  ShowKeyboardTask(FeedPublishActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    ((InputMethodManager)this.activity.getSystemService("input_method")).showSoftInput(this.activity.contentEditText, 2);
  }
}
