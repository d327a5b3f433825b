/*
 * Supplies the strip of currently selected contacts from the activity's selectedUsers, one avatar
 * with a delete button per user. Each delete button carries its user as a tag and sends clicks to
 * the activity. removeUser drops the first entry with a matching uid and refreshes the list.
 */
package com.pellezo.mobile.activity.feed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pellezo.mobile.ImageOptions;
import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.BaseUser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

final class SelectedContactAdapter extends BaseAdapter {
	
	final CopyToMyFollowActivity activity;
	
	public SelectedContactAdapter(CopyToMyFollowActivity activity) {
		this.activity = activity;
	    // Creating selectedUsers when it is null lets the count and item methods skip null checks.
	    if (activity.selectedUsers == null)
	    	activity.selectedUsers = new ArrayList<BaseUser>();
	}
	
	@Override
	public int getCount() {
		return activity.selectedUsers.size();
	}
	
	@Override
	public Object getItem(int position) {
		return activity.selectedUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void removeUser(BaseUser user) {
		// Only the first matching uid is removed; if none matches, the list stays unchanged but
		// observers are still notified.
		for (int i = 0; i < activity.selectedUsers.size(); ++i) {
			if (activity.selectedUsers.get(i).getUid().equals(user.getUid())) {
				activity.selectedUsers.remove(i);
				break;
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectedContactViewHolder holder;
		if (convertView == null) {
			holder = new SelectedContactViewHolder(this);
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_friends_selected_contact_item, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.copyto_item_avatar);
			holder.delButton = (ImageView) convertView.findViewById(R.id.copyto_item_del);
			convertView.setTag(holder);
		} else {
			holder = (SelectedContactViewHolder) convertView.getTag();
		}
		
		BaseUser user = activity.selectedUsers.get(position);
		// An empty avatar URL shows the default avatar drawable instead of going to the image
		// loader.
		if (!TextUtils.isEmpty(user.getAvatar()))
			ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avatar, ImageOptions.avatarOptions);
		else
			holder.avatar.setImageResource(R.drawable.avatar_default);

		// The tag lets the activity's click handler know which user's delete button was pressed.
		holder.delButton.setTag(user);
		holder.delButton.setOnClickListener(activity);

		return convertView;
	}
}
