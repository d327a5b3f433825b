/*
 * Click handler that dismisses its holder dialog without telling the menu listener anything.
 */
package com.pellezo.mobile.activity.feed;

import android.view.View;

class FeedShareMenuCloseListener implements View.OnClickListener{
	final FeedShareMenuDialog holder;
	
	FeedShareMenuCloseListener(FeedShareMenuDialog holder){
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		holder.dismiss();
	}
}
