/*
 * Supplies rows for the contact picker list from the activity's filteredUsers, which mixes header
 * rows and contact rows. Header rows, with user id "-100", show only their group letter. Contact
 * rows show a check box tied to selectedNames, the avatar, a favourite marker, title and
 * department, and company. A click on a contact row goes to a ContactCheckBoxClickListener. Rows
 * are recycled by keeping a ContactViewHolder in each view's tag.
 */
package com.pellezo.mobile.activity.feed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.mobile.ImageOptions;
import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 联系人转发
 * 
 */
final class CopyToContactAdapter extends BaseAdapter {
	
	final CopyToMyFollowActivity activity;
	
	public CopyToContactAdapter(CopyToMyFollowActivity activity) {
		this.activity = activity;
	    // Creating filteredUsers here when it is null lets the count and item methods read it
	    // without null checks.
	    if (activity.filteredUsers == null)
	    	activity.filteredUsers = new ArrayList<BaseUser>();
	}
	
	@Override
	public int getCount() {
		return activity.filteredUsers.size();
	}
	
	@Override
	public Object getItem(int position) {
		return activity.filteredUsers.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever the list contents change.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder;
		if (convertView == null) {
			holder = new ContactViewHolder(this);
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_friends_copyto_contact_item, null);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.contact_item_check);
			holder.avatar = (ImageView) convertView.findViewById(R.id.contact_item_avatar);
	        holder.vipIcon = (ImageView) convertView.findViewById(R.id.vip); 
	        holder.nameView = (TextView) convertView.findViewById(R.id.contact_item_name);
	        holder.positionView = (TextView) convertView.findViewById(R.id.contact_item_position);
	        holder.companyView = (TextView) convertView.findViewById(R.id.contact_item_company);
	        holder.groupHeader = (TextView) convertView.findViewById(R.id.contact_item_group_sp);
	        holder.copyToSpacer = (TextView) convertView.findViewById(R.id.contact_item_copy_to_sp);
	        holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.contact_item_root);
	        holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.contact_item_info_root);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		
		BaseUser user = activity.filteredUsers.get(position);
		
		// The check state is set on every bind because a recycled row would otherwise keep the
		// previous user's state.
		holder.checkBox.setChecked(activity.selectedNames.contains(user.getUid()));
		// Tagging the row with its user lets code holding only the view find the user it shows.
		holder.rootLayout.setTag(user);
		
		if (user.getUserId().equals("-100")) {
			holder.rootLayout.setVisibility(View.GONE);
			holder.groupHeader.setVisibility(View.VISIBLE);
			holder.groupHeader.setText(user.getDisplayName());
			holder.copyToSpacer.setVisibility(View.GONE);
			// Header rows clear any listener a recycled contact row left behind, then return early
			// so no contact data is bound.
			holder.rootLayout.setOnClickListener(null);
			return convertView;
		}
		
		holder.rootLayout.setOnClickListener(new ContactCheckBoxClickListener(activity, holder.checkBox));
		holder.rootLayout.setVisibility(View.VISIBLE);
		holder.groupHeader.setVisibility(View.GONE);
		// The spacer is hidden on the first row and on a contact directly after a header. Example:
		// with a header at 0 and contacts at 1 and 2, row 1 has no spacer and row 2 shows one.
		if (position == 0 || (position > 0 && activity.filteredUsers.size() > 0
						&& activity.filteredUsers.get(position - 1).getUserId().equals("-100")))
			holder.copyToSpacer.setVisibility(View.GONE);
		else
			holder.copyToSpacer.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(user.getDisplayName()))
			holder.nameView.setText("");
		else
			holder.nameView.setText(user.getDisplayName());
		// The avatar URL is passed as is, even when empty, unlike the selected-contact strip,
		// which falls back to a default drawable.
		ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avatar,
						ImageOptions.avatarOptions);
		// Each visibility is set in both branches so a recycled row does not keep the previous
		// user's state.
		if (user.isFavorite())
			holder.vipIcon.setVisibility(View.VISIBLE);
		else
			holder.vipIcon.setVisibility(View.GONE);
		holder.positionView.setText(StringUtil.join(StringUtil.safeString(user.getTitle()), 
				StringUtil.safeString(user.getDepartment())));
		holder.companyView.setText(StringUtil.safeString(user.getCompany()));
		holder.infoLayout.setTag(user);
		return convertView;
	}
	
}
