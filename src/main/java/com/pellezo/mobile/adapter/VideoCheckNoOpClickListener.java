/*
 * Its onClick is empty, so taps on the video-check view it is attached to do nothing.
 */
package com.pellezo.mobile.adapter;

import android.view.View;

class VideoCheckNoOpClickListener
	implements android.view.View.OnClickListener
{

	public void onClick(View view)
	{
	}

	final VideoCheckAdapter adapter;

	VideoCheckNoOpClickListener(VideoCheckAdapter adapter)
	{
		this.adapter = adapter;
	}
}
