/*
 * Lists users as rows of avatar and name. Rows are reused: a new row is inflated and its two views
 * are stored in a FeedLongClickListener tag, and a recycled row takes that tag back. Each bind
 * loads the avatar through ImageLoader and sets the display name.
 */
package com.pellezo.mobile.activity.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.User;
import com.pellezo.mobile.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

final class ReferUserAdapter extends BaseAdapter {
    /**
     * Kept as given, not copied; the adapter reads the caller's list directly.
     */
    List<User> users;
    LayoutInflater inflater;

    public ReferUserAdapter(Context context, List<User> users) {
        inflater = LayoutInflater.from(context);
        this.users = users;
    }

    @Override
    public final int getCount() {
        return users.size();
    }

    @Override
    public final Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable across list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FeedLongClickListener holder;
        if(convertView == null) {
            holder = new FeedLongClickListener();
            // Inflated with no parent, so the layout parameters on the row's root are not applied
            // from a parent.
            convertView = inflater.inflate(R.layout.news_refer_user_item, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.news_refer_user_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.news_refer_user_name);
            convertView.setTag(holder);
        } else {
            holder = (FeedLongClickListener) convertView.getTag();
        }
        
        User user = (User)getItem(position);
        ImageLoader.getInstance().displayImage(
                user.getAvatar(), holder.avatar);
        Logger.debug("user.getAvatar() ="+user.getAvatar());
        holder.name.setText(user.getDisplayName());
        return convertView;
    }

}
