/*
 * Adapter that draws MyFriendsActivity's user rows from the visit_item layout, with the row style
 * chosen by the flags isOtherProfile, isSpecialList, isCompanyList and isFollowList. Row views are
 * recycled, with a ListItemViewHolder stored in each view's tag. Section header rows in the
 * special list return early with only their title shown. Every other row gets its user data, a
 * follow or chat button, a progress state while the user is dirty, and fresh click listeners.
 */
package com.pellezo.mobile.activity.profile;

import android.view.View;
import android.view.ViewGroup;

import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.BaseUser;

import java.util.List;

final class VisitListAdapter extends UserListAdapter {
    final MyFriendsActivity activity;

    VisitListAdapter(MyFriendsActivity myFriendsActivity, BaseCommonListActivity baseCommonListActivity, List<BaseUser> list) {
        super(myFriendsActivity, baseCommonListActivity, list);
        this.activity = myFriendsActivity;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ListItemViewHolder viewHolder;
        BaseUser user = (BaseUser) getItem(position);
        if (convertView == null) {
            viewHolder = new ListItemViewHolder(this.activity);
            convertView = this.inflater.inflate(R.layout.visit_item, null);
            // The holder's fields are filled from the new view before it is tagged, so recycled
            // views can reuse them without another lookup.
            MyFriendsActivity.initViewHolder(convertView, viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ListItemViewHolder) convertView.getTag();
        }
        // Margins are adjusted only on the signed-in user's own profile, and not for the follow
        // list.
        if (!(this.activity.isOtherProfile || this.activity.isFollowList)) {
            this.activity.adjustItemMargins(viewHolder);
        }
        if (!this.activity.isOtherProfile) {
            // A user id of "-100" marks a section header row
            if (this.activity.isSpecialList && user.getUserId().equals("-100")) {
                viewHolder.actionLayout.setVisibility(View.GONE);
                viewHolder.titleView.setVisibility(View.VISIBLE);
                // The header's display name is shown in upper case, and the early return skips
                // binding and listeners for this row.
                viewHolder.titleView.setText(user.getDisplayName().toUpperCase());
                viewHolder.dividerView.setVisibility(View.GONE);
                return convertView;
            } else if (this.activity.isCompanyList) {
                viewHolder.actionLayout.setVisibility(View.VISIBLE);
                viewHolder.titleView.setVisibility(View.GONE);
                viewHolder.dividerView.setVisibility(View.GONE);
            } else if (this.activity.isSpecialList) {
                viewHolder.actionLayout.setVisibility(View.VISIBLE);
                viewHolder.titleView.setVisibility(View.GONE);
                // The divider is hidden on the first row and on any row that is a header or
                // follows one, looked up in groupedUsers by the same position. For example, with
                // groupedUsers = [header, A, B, header, C], dividers show only on B. Here A
                // follows a header, the second header is itself one, and C follows it.
                if (position == 0 || ((position > 0 && this.activity.groupedUsers.size() > 0 && this.activity.groupedUsers.get(position).getUserId().equals("-100")) || (position > 0 && this.activity.groupedUsers.size() > 1 && this.activity.groupedUsers.get(position - 1).getUserId().equals("-100")))) {
                    viewHolder.dividerView.setVisibility(View.GONE);
                } else {
                    viewHolder.dividerView.setVisibility(View.VISIBLE);
                }
            }
        }
        this.activity.bindUser(viewHolder, user);
        int followType = user.getFollowType();
        // Another user's profile gets a follow button, while the user's own lists get a chat
        // button chosen from followType and targetId.
        if (this.activity.isOtherProfile) {
            this.activity.bindFollowButton(viewHolder, user);
        } else {
            this.activity.updateChatButton(followType, viewHolder, user.getTargetId());
        }
        if (this.activity.isCompanyList) {
            this.activity.setupItemLayout(viewHolder);
        } else {
            this.activity.bindCompactUser(viewHolder, user);
        }
        // While a user is dirty, the progress bar shows and footerLayout is INVISIBLE, not GONE,
        // so the row keeps its size.
        if (user.dirty) {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.footerLayout.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.footerLayout.setVisibility(View.VISIBLE);
        }
        // A new listener is set on each bind, capturing the current user and position so a
        // recycled view never acts on its old row.
        viewHolder.footerLayout.setOnClickListener(new FriendFollowClickListener(this, viewHolder, user, position));
        // Whole-row clicks are wired only for the own-profile special and company lists.
        if (!this.activity.isOtherProfile && (this.activity.isSpecialList || this.activity.isCompanyList)) {
            viewHolder.actionLayout.setOnClickListener(new FriendRowClickListener(this, position, user));
        }
        return convertView;
    }
}
