/*
 * Caches the avatar and delete button views of one selected-contact item for reuse by
 * SelectedContactAdapter.
 */
package com.pellezo.mobile.activity.feed;

import android.widget.ImageView;

/**
 * 联系人转发
 * 
 */
final class SelectedContactViewHolder {

	final SelectedContactAdapter adapter;

	SelectedContactViewHolder(SelectedContactAdapter adapter) {
		this.adapter = adapter;
    }
	
	ImageView avatar;
	ImageView delButton;
	
}
