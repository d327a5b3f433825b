package com.pellezo.mobile.adapter;

import android.view.View;

class VideoCheckAdapter$1
	implements android.view.View.OnClickListener
{

	/**
	 * The click is consumed and nothing happens.
	 */
	public void onClick(View view)
	{
	}

	final VideoCheckAdapter adapter;

	VideoCheckAdapter$1(VideoCheckAdapter videocheckadapter)
	{
		adapter = videocheckadapter;
	}
}
