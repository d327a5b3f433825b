/*
 * Its onClick is empty, so taps on the contact view it is attached to do nothing.
 */
package com.pellezo.mobile.adapter;

import android.view.View;

class ContactNoOpClickListener
	implements android.view.View.OnClickListener
{

	public void onClick(View view)
	{
	}

	final ContactAdapter adapter;

	ContactNoOpClickListener(ContactAdapter adapter)
	{
		this.adapter = adapter;
	}
}
