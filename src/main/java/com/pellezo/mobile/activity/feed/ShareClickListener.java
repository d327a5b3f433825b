/*
 * Share button handler in the share dialog. If the menu has a callback, it shows a toast for
 * listed forward types whose original is gone; otherwise it runs a profile completion check that
 * answers through FeedShareMenuCallback with this listener's position. In both cases the dialog is
 * dismissed afterwards. Without a callback, the click does nothing.
 */
package com.pellezo.mobile.activity.feed;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.ForwardEntity;
import com.pellezo.mobile.util.ProfileCompletionHelper;
import com.pellezo.mobile.util.ToastUtil;

class ShareClickListener implements View.OnClickListener{
	int position;
	Feed feed;
	Dialog dialog;
	final FeedShareMenu menu;
	
	public ShareClickListener(FeedShareMenu menu, int position, Feed feed, Dialog dialog) {
		this.menu = menu;
		this.position = position;
		this.feed = feed;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if(menu.callback != null){
			//转发类型且原feed已删除
			if((feed.getType() == 10 || feed.getType() == 19
				  || feed.getType() == 11 || feed.getType() == 9
				  || feed.getType() == 15 || feed.getType() == 12
				  || feed.getType() == 16 || feed.getType() == 17)
					&& (((ForwardEntity)feed.getEntity()).getOriginalFeed() == null
						|| TextUtils.isEmpty(((ForwardEntity)feed.getEntity()).getOriginalFeed().getFeedId()))){
				ToastUtil.showMessageRes(menu.activityRef.get().getApplicationContext(), R.string.original_been_deleted, Toast.LENGTH_SHORT);
			}else{
				if(menu.callback != null)
				{
					ProfileCompletionHelper helper = new ProfileCompletionHelper(menu.activityRef.get(), menu.feedId, true, new FeedShareMenuCallback(menu, position));
					helper.checkCompletion(false, true);
				}
			}
			dialog.dismiss();
		}
	}
}
