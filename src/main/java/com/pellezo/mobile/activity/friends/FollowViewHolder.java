/*
 * Holds the views of one friend_entry row and shows a user's follow state on it. newEntry inflates
 * the row, looks up its child views and stores the holder as the row's tag. bindUser passes the
 * user's follow type and dirty flag to updateFollowState. That method first resets visibility and
 * then styles the button for the relation.
 */
package com.pellezo.mobile.activity.friends;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.BaseUser;

/**
 * 关注列表项的视图持有者。
 * 
 */
public final class FollowViewHolder {

    /** 用户头像 */
    public ImageView avatarView;

    /** 用户昵称 */
    public TextView nameView;

    /** 公司名称 */
    public TextView companyView;

    /** 职位 */
    public TextView titleView;

    /** 部门 */
    public TextView departmentView;

    /** Email */
    public TextView emailView;

    /** 标识图标 */
    public ImageView badgeView;

    /** 动作容器 */
    public View stateContainer;

    /** 关注按钮 */
    public View followButton;

    public TextView followLabel;

    public ImageView followIcon;

    /** 载入视图 */
    public ProgressBar loadingView;

    /** 文字说明 */
    public TextView bottomTextView;

    /** A new friend_entry row, with its holder as tag. */
    static View newEntry(LayoutInflater inflater, ViewGroup parent) {
        // The row is inflated without attaching it to parent, as list adapters require;
        // departmentView and emailView are not assigned here.
        View row = inflater.inflate(R.layout.friend_entry, parent, false);
        FollowViewHolder holder = new FollowViewHolder();
        holder.avatarView = (ImageView) row.findViewById(R.id.avatar);
        holder.nameView = (TextView) row.findViewById(R.id.name);
        holder.companyView = (TextView) row.findViewById(R.id.company);
        holder.titleView = (TextView) row.findViewById(R.id.title);
        holder.badgeView = (ImageView) row.findViewById(R.id.vip);
        holder.stateContainer = row.findViewById(R.id.btns_layout);
        holder.followButton = row.findViewById(R.id.btn_follow);
        holder.followIcon = (ImageView) row.findViewById(R.id.btn_follow_ic);
        holder.followLabel = (TextView) row.findViewById(R.id.btn_follow_text);
        holder.loadingView = (ProgressBar) row.findViewById(R.id.progress);
        holder.bottomTextView = (TextView) row.findViewById(R.id.be_followed);
        row.setTag(holder);
        return row;
    }

    /**
     * 绑定用户。
     */
    public final void bindUser(BaseUser user) {
        // dirty serves as the waiting flag, so a user with a pending change shows the progress bar
        // instead of the follow button.
        updateFollowState(user.getFollowType(), user.dirty);
    }

    /**
     * 更新关注状态。
     * 
     * @param relation 关系
     * @param waiting 是否在等待
     */
    public final void updateFollowState(int relation, boolean waiting) {
        // Visibility is reset first because rows are reused, and each case then sets only what
        // differs from this base state.
        stateContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        followButton.setVisibility(View.VISIBLE);

        // -1 and 2 get the follow-action look, 1 and 3 the followed look, and only 2 and 3 show
        // the bottom text; relation 3, for example, gives a checked button with the text below.
        // Any other value keeps the background and label the reused row already had.
        if (relation == -1) {
            followButton.setBackgroundResource(R.drawable.choose_button_bg);
            followIcon.setImageResource(R.drawable.btn_guanzhu_jia);
            followLabel.setText(R.string.follow_action);
            bottomTextView.setVisibility(View.INVISIBLE);
        }
        // 0 hides the whole action area with INVISIBLE, so it still takes up its space in the
        // layout.
        if (relation == 0) {
            stateContainer.setVisibility(View.INVISIBLE);
            bottomTextView.setVisibility(View.INVISIBLE);
        }
        else if (relation == 1) {
            followButton.setBackgroundResource(R.drawable.choose_btn_checked);
            followIcon.setImageResource(R.drawable.btn_yiguanzhu_gou);
            followLabel.setText(R.string.has_bean_followed);
            bottomTextView.setVisibility(View.INVISIBLE);
        }
        else if (relation == 2) {
            followButton.setBackgroundResource(R.drawable.choose_button_bg);
            followIcon.setImageResource(R.drawable.btn_guanzhu_jia);
            followLabel.setText(R.string.follow_action);
            bottomTextView.setVisibility(View.VISIBLE);
        }
        else if (relation == 3) {
            followButton.setBackgroundResource(R.drawable.choose_btn_checked);
            followIcon.setImageResource(R.drawable.btn_yiguanzhu_gou);
            followLabel.setText(R.string.has_bean_followed);
            bottomTextView.setVisibility(View.VISIBLE);
        }

        // Waiting takes priority over every relation: the progress bar takes the place of the
        // follow button.
        if (waiting) {
            loadingView.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.GONE);
        }
    }
}
