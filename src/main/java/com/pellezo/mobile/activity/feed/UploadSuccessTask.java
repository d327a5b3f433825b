/*
 * Runs on the UI thread when an upload reports success. It takes the video id from the JSON
 * response, returns the upload widgets to their idle state and records the video id and URI in the
 * user's draft preferences. The push button is enabled only if the response parsed.
 */
package com.pellezo.mobile.activity.feed;

import android.text.TextUtils;
import android.view.View;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.Logger;
import com.pellezo.mobile.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadSuccessTask
  implements Runnable
{
  final String responseJson;
  final VideoUploadCallback owner;

  UploadSuccessTask(VideoUploadCallback owner, String responseJson)
  {
    this.owner = owner;
    this.responseJson = responseJson;
  }

  @Override
  public final void run()
  {
    // Malformed JSON clears videoId and leaves pushing disabled. A missing key
    // gives "".
    boolean parsed = false;
    try
    {
      JSONObject json = new JSONObject(this.responseJson);
      // A parsed body without the key therefore enables the push button while storing an empty id.
      this.owner.activity.videoId = json.optString("videoId");
      Logger.debug("upload video", "vid: " + this.owner.activity.videoId);
      parsed = true;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      this.owner.activity.videoId = "";
    }
    // The upload flag and widgets are reset whether or not parsing worked.
    this.owner.activity.uploading = false;
    this.owner.activity.videoIconView.setVisibility(View.VISIBLE);
    this.owner.activity.videoProgressView.setVisibility(View.GONE);
    this.owner.activity.progressBar.setVisibility(View.GONE);
    this.owner.activity.addVideoButton.setEnabled(true);
    this.owner.activity.pushButton.setEnabled(parsed);
    this.owner.activity.addVideoButton.setBackgroundResource(R.drawable.add_video);
    // An empty id is written as "", so an id from an earlier upload does not linger in the draft.
    if (!TextUtils.isEmpty(this.owner.activity.videoId))
      PreferenceUtil.putString(this.owner.activity.userId, "last_uncompleted_feed_vedio_id", this.owner.activity.videoId);
    else
      PreferenceUtil.putString(this.owner.activity.userId, "last_uncompleted_feed_vedio_id", "");
    // The URI is stored beside the id so both draft keys describe the same upload; a null URI
    // stores "".
    if (this.owner.activity.videoUri != null)
      PreferenceUtil.putString(this.owner.activity.userId, "last_uncompleted_feed_vedio_uri_string", this.owner.activity.videoUri.toString());
    else
      PreferenceUtil.putString(this.owner.activity.userId, "last_uncompleted_feed_vedio_uri_string", "");
    // Both preference writes are committed together in one step.
    PreferenceUtil.commit();
  }
}
