/*
 * When a copy event fires, the publish editor's current plain text is passed back through
 * MentionTextUtils.setMentionText, which re-applies mention formatting to the editor.
 */
package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.util.MentionTextUtils;
import com.pellezo.mobile.view.CommentCopyListener;

final class CopyTextCallback
  implements CommentCopyListener
{
  final FeedPublishActivity activity;

  CopyTextCallback(FeedPublishActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onCopy()
  {
    MentionTextUtils.setMentionText(this.activity.contentEditText, this.activity.contentEditText.getText().toString());
  }
}
