/*
 * Applies the stored read-mode text size to the detail view. A missing value counts as "small",
 * which sets -1; "normal" leaves the size untouched; and any other value sets 1.
 */
package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.util.PreferenceUtil;

final class ReadTextSizeTask implements Runnable{

	final NewFeedDetailActivity activity;
	
	ReadTextSizeTask(NewFeedDetailActivity activity){
		super();
		this.activity = activity;
	}
	
	public void run() {
		if (!PreferenceUtil.getString(activity.getCurrentUserId(), "read_mode_textsize", "small").equals("normal")) {
			if (PreferenceUtil.getString(activity.getCurrentUserId(),"read_mode_textsize", "small").equals("small"))
				activity.detailView.setTextSize(-1);
			else
				activity.detailView.setTextSize(1);
		}
	}
}
