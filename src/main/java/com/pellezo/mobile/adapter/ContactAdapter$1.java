package com.pellezo.mobile.adapter;

import android.view.View;

class ContactAdapter$1
	implements android.view.View.OnClickListener
{

	/**
	 * The click is consumed and nothing happens.
	 */
	public void onClick(View view)
	{
	}

	final ContactAdapter adapter;

	ContactAdapter$1(ContactAdapter contactadapter)
	{
		adapter = contactadapter;
	}
}
