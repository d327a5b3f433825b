/*
 * Applies the reply of the first use record load to its activity. A non-empty list is stored,
 * isPaused is set, the list is appended and both the list and the vertical timeline are shown. An
 * empty list hides the list and shows the empty layout. A server failure does the same and also
 * toasts the server message, while a network failure instead sets a network error text and icon.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.UseRecordListResponse;
import com.pellezo.mobile.util.ToastUtil;

import java.util.List;

final class UseRecordCallback extends JsonHandler<UseRecordListResponse> {
    final UseRecordActivity activity;

    UseRecordCallback(UseRecordActivity userecordactivity, Activity activity1, boolean flag) {
        super(activity1, true);
        activity = userecordactivity;
    }

    @Override
    public final void onModelFailure(UseRecordListResponse response) {
        activity.listView.setVisibility(View.GONE);
        activity.emptyLayout.setVisibility(View.VISIBLE);
        // The toast shows the server's own message text.
        ToastUtil.showMessageWithDuration(activity.getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT);
        super.onModelFailure(response);
    }

    @Override
    public final void onModelSuccess(UseRecordListResponse response) {
        activity.totalPages = response.getTotal();
        List<BaseUser> list = response.getList();
        if (list != null && list.size() > 0) {
            activity.loadedUsers.addAll(list);
            // isPaused is set before appendUsers, so that call already sees it as true.
            activity.isPaused = true;
            // The first page is passed as both the new items and the full list.
            activity.appendUsers(list, list, false);
            activity.listView.setVisibility(View.VISIBLE);
            // The timeline is shown only together with data; the failure paths leave it as it was.
            activity.verticalTimeLine.setVisibility(View.VISIBLE);
            return;
        } else {
            activity.listView.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
    }

    @Override
    public final void onRequestFailed(Throwable throwable, String s) {
        activity.listView.setVisibility(View.GONE);
        activity.emptyLayout.setVisibility(View.VISIBLE);
        activity.emptyText.setText(R.string.badnetwork);
        Drawable drawable = activity.getResources().getDrawable(R.drawable.network_error);
        // setCompoundDrawables needs bounds already on the drawable, so they are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        activity.emptyText.setCompoundDrawables(null, drawable, null, null);
        super.onRequestFailed(throwable, s);
    }
}
