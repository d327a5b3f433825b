/*
 * Base row holder for the feed detail lists. createView inflates the subclass layout, looks up the
 * shared avatar, name, position, time and VIP views, and then lets initViews find the rest. bind
 * casts each non-null item and hands it to bindItem. Subclasses call bindCommonFields from
 * bindItem to fill the shared views before their own content.
 */
package com.pellezo.mobile.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.util.StringUtil;
import com.pellezo.mobile.view.ListItemHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseCommentItemHolder<T> implements ListItemHolder {

    // Data
    final DetailListAdapter adapter;

    // Views
    ImageView avatar;
    TextView  nameView;
    TextView  positionView;
    TextView  timeView;
    ImageView vipIcon;


    public BaseCommentItemHolder(DetailListAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public final View createView(LayoutInflater inflater) {
        View view = inflateItemView(inflater);
        avatar       = (ImageView) view.findViewById(R.id.comment_item_user_avatar);
        nameView     = (TextView)  view.findViewById(R.id.comment_item_user_name);
        positionView = (TextView)  view.findViewById(R.id.comment_item_user_position);
        timeView     = (TextView)  view.findViewById(R.id.comment_item_time);
        vipIcon      = (ImageView) view.findViewById(R.id.icon_vip);
        // Runs after the shared lookups, so a subclass can reassign any of those fields for a
        // layout with different ids.
        initViews(view);
        return view;
    }


    @Override
    public final void bind(Object item) {
        // A null item leaves the row as it was last bound.
        if (item != null) {
            @SuppressWarnings("unchecked")
            T comment = (T) item;
            bindItem(comment);
        }
    }


    public abstract View inflateItemView(LayoutInflater inflater);

    public abstract void initViews(View view);

    /**
     * Fills the shared views. createTime must parse as a long, because Long.parseLong throws
     * NumberFormatException otherwise.
     */
    public void bindCommonFields(String headUrl, String name, String position,
                                 String title, boolean isVip, String createTime) {
        // 头像
        ImageLoader.getInstance().displayImage(headUrl, avatar);
        avatar.setTag(headUrl);

        // VIP
        vipIcon.setVisibility(isVip ? View.VISIBLE : View.GONE);

        // 姓名
        boolean nameComplete = name.length() > 10 ? false : true;
        nameView.setText(name);

        // 部门 & 头衔
        position = StringUtil.normalizeNames(position, "@@@");
        // Names over 10 characters set nameComplete to false and hide the position line; shorter
        // names leave room for a trimmed position.
        if (nameComplete) {
            String display = position;
            // 如果姓名(已展示在上方)+部门+头衔 > 10，则处理部门+头衔的展示
            if (name.length() + 1 + position.length() > 10) {
                // Trim budget: for a 4-character name and a 10-character position, 4+1+10 exceeds
                // 10, so len becomes 8-4=4 and the row shows the first 4 characters plus "...". A
                // name of 8 or more characters gives len 0, so the line is hidden.
                int len = 8 - name.length();
                if (len < 0) {
                    len = 0;
                }

                // Capping at length-1 always cuts at least one character, so a trimmed position
                // always gets the ellipsis. A 1-character position caps to 0 and is hidden.
                if (len > position.length() - 1) {
                    len = Math.max(0, position.length() - 1);
                }

                display = position.substring(0, len);
            }

            if (display.length() == 0) {
                positionView.setVisibility(View.GONE);
            } else {
                if (position.length() > display.length()) {
                    display += "...";
                }
                positionView.setVisibility(View.VISIBLE);
                positionView.setText(display);
            }
        } else {
            positionView.setVisibility(View.GONE);
        }

        // 时间
        timeView.setText(FeedUtils.formatRelativeTime(Long.parseLong(createTime)));
    }


    public abstract void bindItem(T item);

}
