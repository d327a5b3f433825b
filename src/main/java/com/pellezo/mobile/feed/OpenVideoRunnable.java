/*
 * Runnable that opens a feed's video URL in an outside app through a VIEW intent. run looks past a
 * forward to the original feed's entity and acts only when that entity is a VideoEntity with a
 * non-empty URL. It launches through the owner handler with request code -1; if launching throws,
 * a no_browser toast is shown and the stack trace printed.
 */
package com.pellezo.mobile.feed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedEntity;
import com.pellezo.mobile.model.entity.ForwardEntity;
import com.pellezo.mobile.model.entity.VideoEntity;
import com.pellezo.mobile.util.ToastUtil;

final class OpenVideoRunnable implements Runnable {


  final BaseFeedActionHandler owner;

  final Feed feed;

  OpenVideoRunnable(BaseFeedActionHandler owner, Feed feed) {
    this.owner = owner;
    this.feed = feed;
  }

  @Override
  public final void run() {
    // The feed must be non-null; a null entity just fails the video check below.
    FeedEntity entity = feed.getEntity();
    // For a forward, the original feed's entity is used; when the original is missing, the forward
    // entity itself goes to the video check.
    if ((entity instanceof ForwardEntity)) {
      Feed originalFeed = ((ForwardEntity) entity).getOriginalFeed();
      if (originalFeed != null) {
        entity = originalFeed.getEntity();
      }
    }
    if ((entity != null) && ((entity instanceof VideoEntity))) {
      String videoLink = ((VideoEntity) entity).getVideoUrl();
      if (!TextUtils.isEmpty(videoLink)) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(videoLink));
        try {
          owner.launchForResult(intent, -1);
        } catch (Exception ex) {
          ToastUtil.showMessageRes(owner.getActivity(),
              R.string.no_browser, Toast.LENGTH_LONG);
          ex.printStackTrace();
        }
      }
    }
  }
}
