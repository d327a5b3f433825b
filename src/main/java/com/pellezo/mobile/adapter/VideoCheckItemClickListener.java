/*
 * Opens MyFeedActivity for a video in the owner's feed. It passes the adapter's ownerId as
 * targetId, the video code as vid, and a fixed type extra.
 */
package com.pellezo.mobile.adapter;

import android.content.Intent;
import android.view.View;

import com.pellezo.mobile.activity.feed.MyFeedActivity;
import com.pellezo.mobile.model.entity.ExtraInfo;

class VideoCheckItemClickListener
	implements android.view.View.OnClickListener
{

	public void onClick(View view)
	{
		// A negative position makes the click do nothing. The video object captured at
		// construction is used as it is, without checking it for null.
		if (position >= 0)
		{
			Intent intent = new Intent(adapter.context, MyFeedActivity.class);
			intent.putExtra("targetId", adapter.ownerId);
			intent.putExtra("type", 3);
			intent.putExtra("vid", video.getCode());
			adapter.context.startActivity(intent);
		}
	}

	final int position;
	final ExtraInfo video;
	final VideoCheckAdapter adapter;

	VideoCheckItemClickListener(VideoCheckAdapter adapter, int position, ExtraInfo video)
	{
		this.adapter = adapter;
		this.position = position;
		this.video = video;
	}
}
