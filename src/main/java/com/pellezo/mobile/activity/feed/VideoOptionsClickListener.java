/*
 * Handles the video options list. Item 0 opens the local video file in an external viewer, item 1
 * asks for delete confirmation, and any other index does nothing.
 */
package com.pellezo.mobile.activity.feed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.pellezo.mobile.R;
import com.pellezo.mobile.view.AlertDialogBuilder;

final class VideoOptionsClickListener
  implements DialogInterface.OnClickListener
{
  final FeedPublishActivity activity;

  VideoOptionsClickListener(FeedPublishActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    switch (which)
    {
    case 0:
    {
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.setDataAndType(Uri.parse("file:///" + this.activity.videoPath), "video/*");
      // The keyboard-hiding task is queued to run 200 ms later, after startActivity below has been
      // called.
      this.activity.videoTagView.postDelayed(new DismissDialogTask(this), 200L);
      this.activity.startActivity(intent);
      break;
    }
    case 1:
      // Delete goes through ConfirmDeleteListener, while cancel takes no action.
      new AlertDialogBuilder(this.activity).setTitle(R.string.prompt).setMessage(R.string.delete_video_confirm).setPositiveButton(R.string.delete, new ConfirmDeleteListener(this)).setNegativeButton(R.string.cancel, new CancelClickListener(this)).create().show();
      break;
    default:
      break;
    }
  }
}
