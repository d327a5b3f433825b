package com.pellezo.mobile.adapter;

import android.view.View;

class RecommendNoOpClickListener
	implements android.view.View.OnClickListener
{

	/**
	 * The click is consumed and nothing happens.
	 */
	public void onClick(View view)
	{
	}

	final RecommendAdapter adapter;

	RecommendNoOpClickListener(RecommendAdapter adapter)
	{
		this.adapter = adapter;
	}
}
