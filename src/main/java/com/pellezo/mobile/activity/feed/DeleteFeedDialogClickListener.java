/*
 * A dialog listener that ends NewFeedDetailActivity with result code 1213. It returns indexFeed
 * under the extra "mIndexFeed", so the caller learns which feed the result refers to.
 */
package com.pellezo.mobile.activity.feed;

import android.content.DialogInterface;
import android.content.Intent;

import com.pellezo.mobile.util.CommonUtil;

final class DeleteFeedDialogClickListener implements DialogInterface.OnClickListener {

    final NewFeedDetailActivity activity;

    DeleteFeedDialogClickListener(NewFeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent();
        i.putExtra("mIndexFeed", activity.indexFeed);
        // The result must be set before closeActivity, because Android ignores a result set after
        // the activity finishes.
        activity.setResult(1213, i);
        CommonUtil.closeActivity(activity);
    }
}
