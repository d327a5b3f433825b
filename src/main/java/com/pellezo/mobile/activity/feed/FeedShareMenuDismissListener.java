/*
 * Click handler that dismisses its holder dialog and then, if the menu has a listener, reports it
 * through onMenuDismissed.
 */
package com.pellezo.mobile.activity.feed;

import android.view.View;

class FeedShareMenuDismissListener implements View.OnClickListener{
	final FeedShareMenuDialog holder;
	
	FeedShareMenuDismissListener(FeedShareMenuDialog holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		holder.dismiss();
		if(holder.menu.callback != null){
			holder.menu.callback.onMenuDismissed();
		}
	}
	
}
