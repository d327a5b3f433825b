/*
 * Builds rows for a list of BaseUser contacts, showing avatar, name, company, department and
 * title, two badges and optional section labels. The section labels come from static fields of
 * StartNewChatActivity rather than from the users. While searching, matchCount splits the list
 * into two groups; otherwise cachedCount does, and the first row of each group gets a label. Row
 * views are reused through ContactViewHolder.
 */
package com.pellezo.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.message.StartNewChatActivity;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

public final class ContactAdapter extends BaseAdapter {

    List<BaseUser> users;

    Context context;
    
    /**
     * The inflater is held weakly and fetched with get() each time a new row is inflated.
     */
    WeakReference<LayoutInflater> inflaterRef;

    public ContactAdapter(Context context, List<BaseUser> baseUsers) {
    	this.context = context;
    	this.inflaterRef = new WeakReference<LayoutInflater>(LayoutInflater.from(this.context));
        this.users = baseUsers;
    }

    public int getCount() {
        // A null list counts as zero rows.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position >= users.size()) {
            return null;
        }
        final BaseUser user = users.get(position);
        ContactViewHolder holder;
        // Every view state below is set in both branches of each condition, so a recycled row
        // carries no earlier label or badge.
        if (convertView == null) {
            holder = new ContactViewHolder(this);

            convertView = inflaterRef.get().inflate(R.layout.item_contact_list, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.company = (TextView) convertView.findViewById(R.id.company);
            holder.depTitle = (TextView) convertView.findViewById(R.id.dep_title);
            holder.freeTag = (ImageView) convertView.findViewById(R.id.free_tag);
            holder.tagVip = (ImageView) convertView.findViewById(R.id.tag_vip);
            holder.itemTag = (TextView) convertView.findViewById(R.id.item_tag);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avatar);
        holder.name.setText(user.getDisplayName());
        // Each part passes through StringUtil.nullToEmpty, and the two-space separator is added
        // only when the department is non-empty.
        holder.depTitle.setText(StringUtil.nullToEmpty(user.getDepartment()) + (TextUtils.isEmpty(user.getDepartment()) ? "" : "  ") + StringUtil.nullToEmpty(user.getTitle()));
        holder.company.setText(StringUtil.nullToEmpty(user.getCompany()));

        // Labels treat the list as ordered by group, with the first group's size in the static
        // count. For example, searching with matchCount 4 labels position 0 search_in_my_follows
        // and position 4 search_in_others.
        if (StartNewChatActivity.isSearching) {
            if (StartNewChatActivity.matchCount > 0) {
                if (position == 0) {
                    holder.itemTag.setVisibility(View.VISIBLE);
                    holder.itemTag.setText(R.string.search_in_my_follows);
                } else if (position == StartNewChatActivity.matchCount) {
                    holder.itemTag.setVisibility(View.VISIBLE);
                    holder.itemTag.setText(R.string.search_in_others);
                } else {
                    holder.itemTag.setVisibility(View.GONE);
                }
            } else {
                if (position == 0) {
                    holder.itemTag.setVisibility(View.VISIBLE);
                    holder.itemTag.setText(R.string.search_in_others);
                } else {
                    holder.itemTag.setVisibility(View.GONE);
                }
            }
        } else {
            // For example, with cachedCount 2, position 0 gets recent_contacts and position 2 gets
            // my_follows.
            if (StartNewChatActivity.cachedCount > 0) {
                if (position == 0) {
                    holder.itemTag.setVisibility(View.VISIBLE);
                    holder.itemTag.setText(R.string.recent_contacts);
                } else if (position == StartNewChatActivity.cachedCount) {
                    holder.itemTag.setVisibility(View.VISIBLE);
                    holder.itemTag.setText(R.string.my_follows);
                } else {
                    holder.itemTag.setVisibility(View.GONE);
                }
            } else {
                // With cachedCount 0 the whole list falls under one my_follows label at position
                // 0.
                if (position == 0) {
                    holder.itemTag.setVisibility(View.VISIBLE);
                    holder.itemTag.setText(R.string.my_follows);
                } else {
                    holder.itemTag.setVisibility(View.GONE);
                }
            }
        }
        // The free_tag badge appears only for follow type 3.
        if (user.getFollowType() == 3) {
            holder.freeTag.setVisibility(View.VISIBLE);
        } else {
            holder.freeTag.setVisibility(View.GONE);
        }
        // The tag_vip badge follows isFavorite.
        if (user.isFavorite()) {
            holder.tagVip.setVisibility(View.VISIBLE);
        } else {
            holder.tagVip.setVisibility(View.GONE);
        }
        holder.itemTag.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            }
        });

        return convertView;
    }

}
