/*
 * Caches one VideoCheckAdapter row's root and item layouts and its date, description and status
 * text views, all stored in the row tag.
 */
package com.pellezo.mobile.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class VideoCheckViewHolder {
	final VideoCheckAdapter adapter;
	public RelativeLayout rootLayout;
	public RelativeLayout itemLayout;
	public TextView dateText;
	public TextView descText;
	public TextView statusText;

	VideoCheckViewHolder(VideoCheckAdapter adapter) {
		this.adapter = adapter;
	}
}
