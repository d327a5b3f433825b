/*
 * Holds the views of one contact row so CopyToContactAdapter can reuse them through the row's tag
 * instead of looking each one up again.
 */
package com.pellezo.mobile.activity.feed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 联系人转发
 * 
 */
final class ContactViewHolder {

	final CopyToContactAdapter adapter;

	ContactViewHolder(CopyToContactAdapter adapter) {
		this.adapter = adapter;
    }

	CheckBox checkBox;
	ImageView avatar;
	ImageView vipIcon;
	TextView nameView;
	TextView positionView;
	TextView companyView;
	TextView groupHeader;
	TextView copyToSpacer;
	RelativeLayout rootLayout;
	RelativeLayout infoLayout;
	
}
