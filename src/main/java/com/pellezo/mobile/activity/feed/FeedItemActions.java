/*
 * Handles taps on feed list items for FeedFragment: the item menu, the author's profile and the
 * follow button. The menu dialog is stored in the fragment's loadingDialog. Choosing its first
 * entry goes to RecommendDialogClickListener, and closing the menu clears the item's selected
 * state. A follow tap either asks the fragment to confirm an unfollow or sends a follow request at
 * once, and FollowUserCallback clears the user's dirty flag when that request ends.
 */
package com.pellezo.mobile.activity.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.pellezo.mobile.R;
import com.pellezo.mobile.activity.profile.ProfileActivity;
import com.pellezo.mobile.api.FollowApi;
import com.pellezo.mobile.feed.BaseFeedActionHandler;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.entity.FeedTypeUtil;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;

/**
 * 观点列表item点击事件监听
 *
 */
public final class FeedItemActions extends BaseFeedActionHandler {
    final FeedFragment feedFragment;

    public FeedItemActions(FeedFragment feedFragment, Activity activity, String sourceTag) {
        super(activity, sourceTag);
        this.feedFragment = feedFragment;
    }

    @Override
    public final void onMenuClick(View view) {
        // The selected state marks the row while its menu is open; a dismiss listener clears it.
        view.setSelected(true);

        //显示当前item的Menu dialog
        feedFragment.loadingDialog = new AlertDialogBuilder(activity)
                .setItems(new String[] { activity.getString(R.string.recommend_show_next_week),
                        activity.getString(R.string.cancel),
                }, new RecommendDialogClickListener(this, view))
                .setOnDismissListener(new DismissDeselectListener(this, view)).create();
        feedFragment.loadingDialog.setOnDismissListener(new MenuDismissListener(this, view));
        CommonUtil.showDialog(getActivity(), feedFragment.loadingDialog);
    }


    @Override
    public final void onUserClick(BaseUser user) {
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("targetId", user.getTargetId());
        intent.putExtra("statistics", 2);
        intent.putExtra("user", (Parcelable) user);
        // The result returns to the fragment under request code 1003.
        feedFragment.startActivityForResult(intent, 1003);
    }

    @Override
    public final void onFollowClick(View v, BaseUser user) {
        // A dirty user already has a request in flight, so taps are ignored until a callback
        // clears the flag.
        if (!user.isDirty()) {
            if (FeedTypeUtil.isMultiItem(user.getFollowType())) {//如果已经关注过，需要取消关注

                feedFragment.showUnFollowPopup(v, user);

            } else {//用户关注
                //更改按钮状态
                ((View) v.getTag(R.id.progress)).setVisibility(View.VISIBLE);
                v.setVisibility(View.GONE);
                user.setDirty(true);

                //发起网络请求
                user.setUserId(sourceTag);
                FollowApi.followUser(2, sourceTag, user.getTargetId(),
                        "0", user.vcard, "", new FollowUserCallback(this, getActivity(), user).withUser(user, 0));
            }
        }
    }
}
