package com.pellezo.mobile.adapter;

import android.view.View;

class RecommendAdapter$1
	implements android.view.View.OnClickListener
{

	/**
	 * The click is consumed and nothing happens.
	 */
	public void onClick(View view)
	{
	}

	final RecommendAdapter adapter;

	RecommendAdapter$1(RecommendAdapter recommendadapter)
	{
		adapter = recommendadapter;
	}
}
