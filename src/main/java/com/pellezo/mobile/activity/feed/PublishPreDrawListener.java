/*
 * Before the observed view tree draws, it seeds the publish editor with the given text through
 * MentionTextUtils. The activity's initialTextApplied flag limits this to the first pass, although
 * the listener fires before every draw.
 */
package com.pellezo.mobile.activity.feed;

import android.view.ViewTreeObserver;

import com.pellezo.mobile.util.MentionTextUtils;

final class PublishPreDrawListener
  implements ViewTreeObserver.OnPreDrawListener
{
  final FeedPublishActivity activity;
  final String path;

  PublishPreDrawListener(FeedPublishActivity activity, String path)
  {
    this.activity = activity;
    this.path = path;
  }

  @Override
  public final boolean onPreDraw()
  {
    if (!this.activity.initialTextApplied)
    {
      this.activity.initialTextApplied = true;
      MentionTextUtils.setMentionText(this.activity.contentEditText, this.path);
    }
    // Returning true lets each draw go ahead.
    return true;
  }
}
