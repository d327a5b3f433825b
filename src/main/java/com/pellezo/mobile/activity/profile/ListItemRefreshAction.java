/*
 * Visibility callback for one row of BaseCommonListActivity that removes a follow relation. When
 * the network is up, onShow marks the user dirty, swaps the row's content for a progress bar and
 * sends the request, whose reply goes to a FollowStatusCallback. Without a network only an error
 * toast appears. onHide redraws the list through the adapter.
 */
package com.pellezo.mobile.activity.profile;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.FollowApi;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.VisibilityCallback;

final class ListItemRefreshAction implements VisibilityCallback {
    final BaseCommonListActivity owner;
    final BaseUser user;
    final ProgressBar progressBar;
    final View contentView;

    ListItemRefreshAction(BaseCommonListActivity basecommonlistactivity, BaseUser baseuser, ProgressBar progressbar, View view) {
        owner = basecommonlistactivity;
        user = baseuser;
        progressBar = progressbar;
        contentView = view;
    }

    @Override
    public final void onHide() {
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onShow() {
    	// The callback is built before the network check but is passed on only when a request is
    	// sent.
    	FollowStatusCallback callback = new FollowStatusCallback(this);
        if (NetworkUtil.isNetworkAvailable(owner.getApplicationContext())) {
            user.setDirty(true);
            progressBar.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.INVISIBLE);
            // An account type of 0 uses cancelFollow and any other type uses deleteFollow; both
            // get the same target id and callback.
            if (CommonUtil.accountType(user.getTargetId()) == 0) {
            	FollowApi.cancelFollow(owner.getCurrentUserId(), user.getTargetId(), callback);
            } else {
            	FollowApi.deleteFollow(owner.currentUserId, user.getTargetId(), callback);
            }
        } else {
        	ToastUtil.showMessageWithDuration(owner.getApplicationContext(), owner.getString(R.string.tip_network_error), Toast.LENGTH_SHORT);
        }
    }
}
