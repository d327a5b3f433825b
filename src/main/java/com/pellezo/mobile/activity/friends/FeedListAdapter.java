package com.pellezo.mobile.activity.friends;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.BaseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * List of users with a follow button (friend_entry rows bound through FollowViewHolder), used by
 * the friends tab and the recommendation screens. A tap on a follow button goes to the listener
 * given, with the row's user as the button's tag. Below the users one footer row can show
 * loading or the end of the list (with the count text when one is set).
 */
public class FeedListAdapter extends BaseAdapter {
    static final int FOOTER_NONE = 0;
    static final int FOOTER_LOADING = 1;
    static final int FOOTER_END = 2;

    final Context context;
    final LayoutInflater inflater;
    final View.OnClickListener listener;
    List<BaseUser> users = new ArrayList<BaseUser>();
    int footerState = FOOTER_NONE;
    String countText;

    public FeedListAdapter(Context context, LayoutInflater inflater, View.OnClickListener listener) {
        this.context = context;
        this.inflater = inflater;
        this.listener = listener;
    }

    public final List<BaseUser> getUsers() {
        return users;
    }

    public final void setUsers(List<BaseUser> users) {
        this.users = users != null ? new ArrayList<BaseUser>(users) : new ArrayList<BaseUser>();
    }

    public final void addUsers(List<BaseUser> more) {
        if (more != null) {
            users.addAll(more);
        }
    }

    /** Drops the footer, so a list that had reached its end can load again. */
    public final void reset() {
        footerState = FOOTER_NONE;
    }

    public final void clearFooter() {
        footerState = FOOTER_NONE;
    }

    public final void removeFooter() {
        footerState = FOOTER_NONE;
    }

    public final void showLoadingFooter() {
        footerState = FOOTER_LOADING;
        notifyDataSetChanged();
    }

    public final void hideLoadingFooter() {
        if (footerState == FOOTER_LOADING) {
            footerState = FOOTER_NONE;
        }
    }

    public final void showEndFooter() {
        footerState = FOOTER_END;
    }

    public final void showLoadedAllFooter() {
        footerState = FOOTER_END;
    }

    public final void setCountText(String countText) {
        this.countText = countText;
    }

    @Override
    public int getCount() {
        return users.size() + (footerState != FOOTER_NONE ? 1 : 0);
    }

    @Override
    public boolean isEmpty() {
        return users.isEmpty();
    }

    @Override
    public Object getItem(int position) {
        return position < users.size() ? users.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < users.size() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position >= users.size()) {
            View footer = convertView != null ? convertView
                    : inflater.inflate(R.layout.list_loading_footer, parent, false);
            boolean loading = footerState == FOOTER_LOADING;
            footer.findViewById(R.id.feed_detail_loading).setVisibility(loading ? View.VISIBLE : View.GONE);
            TextView text = (TextView) footer.findViewById(R.id.feed_detail_loading_text);
            if (loading) {
                text.setText(R.string.tip_waiting);
            } else if (!TextUtils.isEmpty(countText)) {
                text.setText(countText);
            } else {
                text.setText(R.string.no_more_recommend);
            }
            return footer;
        }
        if (convertView == null) {
            convertView = FollowViewHolder.newEntry(inflater, parent);
        }
        FollowViewHolder holder = (FollowViewHolder) convertView.getTag();
        BaseUser user = users.get(position);
        ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avatarView);
        holder.nameView.setText(user.getDisplayName());
        holder.companyView.setText(user.getCompany());
        holder.titleView.setText(user.getTitle());
        holder.badgeView.setVisibility(user.isFavorite() ? View.VISIBLE : View.GONE);
        holder.followButton.setTag(user);
        holder.followButton.setOnClickListener(listener);
        holder.bindUser(user);
        return convertView;
    }
}
