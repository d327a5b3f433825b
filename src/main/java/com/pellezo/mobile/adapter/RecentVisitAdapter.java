/*
 * Shows visitors in a grid, each cell with an avatar loaded from the user's serverId and a name
 * taken from syncKey. The user list can be swapped through setUsers, which redraws the grid. Cells
 * are recycled through a RecentVisitViewHolder in the view tag, and a click listener is attached
 * only when the adapter was built as clickable.
 */
package com.pellezo.mobile.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.mobile.ImageOptions;
import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.BaseUser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class RecentVisitAdapter extends BaseAdapter {
    Activity activity;
    /**
     * Built from the application context rather than the activity, and held through a
     * WeakReference that getView dereferences.
     */
    WeakReference<LayoutInflater> inflaterRef;
    List<BaseUser> users;
    boolean clickable;

    public RecentVisitAdapter(Activity activity, List<BaseUser> pSuspectedContacts,
                              boolean pClickable) {
        this.activity = activity;
        inflaterRef = new WeakReference<LayoutInflater>(LayoutInflater.from(activity
                .getApplicationContext()));
        // A null list is replaced by an empty one, so users is non-null after the constructor and
        // after setUsers.
        this.users = pSuspectedContacts == null ? new ArrayList<BaseUser>()
                : pSuspectedContacts;
        clickable = pClickable;
    }

    public final void setUsers(List<BaseUser> pSuspectedContacts) {
        this.users = pSuspectedContacts == null ? new ArrayList<BaseUser>() : pSuspectedContacts;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        // The new BaseUser fallback applies only when users is null, which the constructor and
        // setUsers do not allow.
        return users != null ? users.get(position) : new BaseUser();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        BaseUser user = (BaseUser) getItem(position);
        RecentVisitViewHolder holder;
        if (convertView == null) {
            holder = new RecentVisitViewHolder(this);
            convertView = inflaterRef.get().inflate(R.layout.gridview_visit_item, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv);
            holder.name = (TextView) convertView.findViewById(R.id.tv);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pBar);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.layout_root);
            convertView.setTag(holder);
        } else {
            holder = (RecentVisitViewHolder) convertView.getTag();
        }
        // An empty or null serverId shows the default avatar instead of loading an image.
        if (!TextUtils.isEmpty(user.getServerId())) {
            ImageLoader.getInstance().displayImage(user.getServerId(),
                    holder.avatar, ImageOptions.avatarOptions);
        } else {
            holder.avatar.setImageResource(R.drawable.avatar_default);
        }
        holder.name.setText(user.getSyncKey());
        // The progress bar is hidden on each bind, including for recycled cells.
        holder.progressBar.setVisibility(View.GONE);
        if (clickable) {
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        return convertView;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // The base class throws IllegalArgumentException for a null observer, so a null is ignored
        // here.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
