/*
 * Row view holder for the profile video list, kept in each row's tag.
 */
package com.pellezo.mobile.activity.profile;

import android.widget.ImageView;

public final class FeedListAdapter {
	public ImageView thumbView; // 图片
	public ImageView statusView;// 视频状态标志：审核中、未通过
}
