package com.pellezo.mobile.activity.feed;

import android.view.View;
import android.view.ViewTreeObserver;

final class KeyboardVisibilityListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final FeedPublishActivity activity;
  final View contentView;

  KeyboardVisibilityListener(FeedPublishActivity activity, View contentView)
  {
    this.activity = activity;
    this.contentView = contentView;
  }

  @Override
  public final void onGlobalLayout()
  {
    // Example: root 1920 and content 1100 gives 820, which is more than 640, so the keyboard
    // counts as shown.
    int rootHeight = this.contentView.getRootView().getHeight();
    // the soft keyboard counts as shown when it takes more than a third of the screen
    if (rootHeight - this.contentView.getHeight() > rootHeight / 3)
      this.activity.keyboardShown = true;
    else
      this.activity.keyboardShown = false;
  }
}
