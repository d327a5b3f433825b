/*
 * Applies the reply of the first related-company load to its activity. A non-empty company list is
 * stored, appended and shown; an empty list or a server-side failure hides the list and shows the
 * empty layout. A network failure also sets the empty text to a network error message with an icon
 * above it.
 */
package com.pellezo.mobile.activity.profile;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.pellezo.mobile.R;
import com.pellezo.mobile.api.JsonHandler;
import com.pellezo.mobile.model.entity.BaseUser;
import com.pellezo.mobile.model.response.BaseResponse;
import com.pellezo.mobile.model.response.RelatedCompanyResponse;

import java.util.List;

final class RelatedCompanyCallback extends JsonHandler<RelatedCompanyResponse> {
    final RelatedCompanyActivity activity;

    RelatedCompanyCallback(RelatedCompanyActivity relatedcompanyactivity, Activity activity1, boolean flag) {
        super(activity1, true);
        activity = relatedcompanyactivity;
    }

    @Override
    public final void onModelFailure(RelatedCompanyResponse response) {
        activity.listView.setVisibility(View.GONE);
        activity.emptyLayout.setVisibility(View.VISIBLE);
        super.onModelFailure(response);
    }

    @Override
    public final void onModelSuccess(RelatedCompanyResponse response) {
        // The reply's total is stored as totalPages, which later loads read.
        activity.totalPages = response.getTotal();
        List<BaseUser> list = response.getCompanies();
        if (list != null && list.size() > 0) {
            activity.loadedUsers.addAll(list);
            // The first page is passed to appendUsers as both the new items and the full list,
            // with the flag false.
            activity.appendUsers(list, list, false);
            // The list is shown explicitly because the failure paths may have hidden it.
            activity.listView.setVisibility(View.VISIBLE);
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
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first or nothing is drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        activity.emptyText.setCompoundDrawables(null, drawable, null, null);
        super.onRequestFailed(throwable, s);
    }
}
