/*
 * Lists recommended users with an avatar, name, title, company, a badge for favorites and a follow
 * button. Each row is bound through a FollowViewHolder kept in the row's tag. The user list is
 * held by reference and may be null, in which case the list is empty.
 */
package com.pellezo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.friends.FollowViewHolder;
import com.pellezo.mobile.model.entity.BaseUser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

public final class RecommendAdapter extends BaseAdapter {
    Context context;
    WeakReference<LayoutInflater> inflaterRef;
    List<BaseUser> users;

    public RecommendAdapter(Context pContext, List<BaseUser> pGroups) {
        this.context = pContext;
        inflaterRef = new WeakReference<LayoutInflater>(
                LayoutInflater.from(pContext));
        this.users = pGroups;
    }

    @Override
    public final int getCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public final Object getItem(int pPosition) {
        return users.get(pPosition);
    }

    @Override
    public final long getItemId(int pPosition) {
        return pPosition;
    }

    @Override
    public final View getView(int pPosition, View pConvertView, ViewGroup pParent) {
        FollowViewHolder holder;
        View convertView;
        // Returns null for a position at or past the end instead of throwing.
        if (pPosition >= users.size())
            return null;
        final BaseUser user = users.get(pPosition);
        if (pConvertView == null) {
            holder = new FollowViewHolder();
            // Rows are inflated without a parent; a recycled row reuses the cached holder instead.
            convertView = inflaterRef.get().inflate(R.layout.friend_entry, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            // companyView is bound to R.id.title and titleView to R.id.company, and the setText
            // calls below cross them back, so the title lands in R.id.title and the company in
            // R.id.company.
            holder.companyView = (TextView) convertView.findViewById(R.id.title);
            holder.titleView = (TextView) convertView.findViewById(R.id.company);
            holder.badgeView = (ImageView) convertView.findViewById(R.id.vip);
            holder.stateContainer = convertView.findViewById(R.id.btns_layout);
            holder.bottomTextView = (TextView) convertView.findViewById(R.id.be_followed);
            holder.followButton = (Button) convertView.findViewById(R.id.btn_follow);
            holder.followIcon = (ImageView) convertView.findViewById(R.id.btn_follow_ic);
            holder.followLabel = (TextView) convertView.findViewById(R.id.btn_follow_text);
            holder.loadingView = (ProgressBar) convertView.findViewById(R.id.progress);
            convertView.setTag(holder);
        } else {
            convertView = pConvertView;
            holder = (FollowViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avatarView);
        holder.nameView.setText(user.getDisplayName());
        holder.companyView.setText(user.getTitle());
        holder.titleView.setText(user.getCompany());
        // The badge shows only for users marked favorite.
        if (user.isFavorite()) {
            holder.badgeView.setVisibility(View.VISIBLE);
        } else {
            holder.badgeView.setVisibility(View.GONE);
        }
        // The button carries its user as a tag, so a click handler can recover the row's user from
        // the view alone; this is redone on every bind because rows are recycled.
        holder.followButton.setTag(user);
        holder.bindUser(user);
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return convertView;
    }

}
