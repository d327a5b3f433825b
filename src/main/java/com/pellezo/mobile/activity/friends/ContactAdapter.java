package com.pellezo.mobile.activity.friends;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.mobile.R;
import com.pellezo.mobile.model.response.ContactInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone contacts that match users (contact import screen). Each row shows the card and its follow
 * state; a contact marked hidden has a request in flight and shows the spinner. A tap on the
 * follow button goes to the listener given, with the contact as the button's tag.
 */
final class ContactAdapter extends BaseAdapter {
    final Activity activity;
    final LayoutInflater inflater;
    final View.OnClickListener followListener;
    List<ContactInfo> items = new ArrayList<ContactInfo>();

    ContactAdapter(Activity activity, Context context, View.OnClickListener followListener) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.followListener = followListener;
    }

    final void setItems(List<ContactInfo> items) {
        this.items = items != null ? items : new ArrayList<ContactInfo>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = FollowViewHolder.newEntry(inflater, parent);
        }
        FollowViewHolder holder = (FollowViewHolder) convertView.getTag();
        ContactInfo contact = items.get(position);
        ImageLoader.getInstance().displayImage(contact.getHeadPic(), holder.avatarView);
        holder.nameView.setText(contact.getName());
        holder.companyView.setText(contact.getCompany());
        holder.titleView.setText(contact.getTitle());
        holder.badgeView.setVisibility(contact.isVip() ? View.VISIBLE : View.GONE);
        holder.followButton.setTag(contact);
        holder.followButton.setOnClickListener(followListener);
        holder.updateFollowState(contact.getFollowType(), contact.isHidden());
        return convertView;
    }
}
