/*
 * Click handler that dismisses the dialog most recently stored on the owning menu, not the holder
 * passed in.
 */
package com.pellezo.mobile.activity.feed;

import android.view.View;

class FeedShareMenuCancelListener implements View.OnClickListener{
	final FeedShareMenuDialog holder;
	
	FeedShareMenuCancelListener(FeedShareMenuDialog holder){
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		holder.menu.dialog.dismiss();
	}
	
}
