/*
 * Handles the publish request's response for FeedPublishActivity. On a status-0 response it saves
 * the video feed, shows a success toast, blanks the user's three draft preferences and sets
 * RESULT_OK. When the request finishes, it hides the keyboard and finishes the activity.
 */
package com.pellezo.mobile.activity.feed;

import android.app.Activity;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.CommentListResponse;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.ToastUtil;

final class PublishApiCallback extends JsonHandler<CommentListResponse>
{
  final FeedPublishActivity activity;

  PublishApiCallback(FeedPublishActivity activity, Activity context, boolean showProgress)
  {
    super(context, true);
    this.activity = activity;
  }

  @Override
  public final void onRequestFinished()
  {
    super.onRequestFinished();
    CommonUtil.hideSoftKeyboard(this.activity);
    this.activity.finish();
  }

  /**
   * A failed model response leaves the drafts and the result code untouched.
   */
  @Override
  public final void onModelFailure(CommentListResponse response)
  {
  }

  @Override
  public final void onModelSuccess(CommentListResponse result)
  {
    // Only status 0 counts as success; null or any other status skips the save, the toast and the
    // draft clearing.
    if ((result != null) && (result.getStatus() == 0))
    {
      this.activity.saveVideoFeed();
      ToastUtil.showMessage(this.activity, this.activity.getString(R.string.video_push_success));
      PreferenceUtil.putString(this.activity.userId, "last_uncompleted_feed", "");
      PreferenceUtil.putString(this.activity.userId, "last_uncompleted_feed_vedio_id", "");
      PreferenceUtil.putString(this.activity.userId, "last_uncompleted_feed_vedio_uri_string", "");
      // All three blanked keys are committed together after they are written.
      PreferenceUtil.commit();
      this.activity.setResult(Activity.RESULT_OK);
    }
  }
}
