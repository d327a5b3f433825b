/*
 * Reacts to UnFollowPopWindow for one row: onShow starts the unfollow request, and onHide restores
 * the arrow that onFollowClick changed when the popup opened. Both refresh the adapter so getView
 * redraws the row from the entry.
 */
package com.pellezo.mobile.adapter;

import android.widget.ImageView;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.api.FollowApi;
import com.pellezo.mobile.model.entity.ConnectionEntry;
import com.pellezo.mobile.util.NetworkUtil;
import com.pellezo.mobile.util.ToastUtil;
import com.pellezo.mobile.view.VisibilityCallback;

final class UnfollowConfirmListener implements VisibilityCallback {

    private final ConnectionsAdapter adapter;

    private final ConnectionEntry connection;

    private final ImageView arrowView;

    UnfollowConfirmListener(ConnectionsAdapter adapter, ConnectionEntry connection, ImageView arrowView) {
        this.adapter = adapter;
        this.connection = connection;
        this.arrowView = arrowView;
    }

    @Override
    public void onHide() {
        arrowView.setImageResource(R.drawable.button_arrow_);
        adapter.adapter.notifyDataSetChanged();
    }

    @Override
    public void onShow() {
        // With no network only a toast is shown; pending stays unset, so the row keeps its
        // followed state.
        if (!NetworkUtil.isNetworkAvailable(adapter.context)) {
            ToastUtil.showMessageRes(adapter.context, R.string.tip_network_error, Toast.LENGTH_SHORT);
            return;
        }
        if (connection != null) {
            // Pending is set and the list refreshed before the request, so the progress bar
            // replaces the button while the request runs; UnfollowCallback clears the flag.
            connection.setPending(true);
            adapter.adapter.notifyDataSetChanged();
            JsonHandler handler = new UnfollowCallback(adapter, connection);
            FollowApi.cancelFollow(connection.getUserId(), connection.getTargetId(), handler);
        }
    }

}
