/*
 * After the recommendation view collapses, stores a new recommend_show_time under the item
 * actions' sourceTag and restarts cursor loader 0.
 */
package com.pellezo.mobile.activity.feed;

import com.pellezo.mobile.util.AnimationEndCallback;
import com.pellezo.mobile.util.PreferenceUtil;
import com.pellezo.mobile.util.DateFormatter;

final class RecommendTimeCallback implements AnimationEndCallback {
    final RecommendDialogClickListener parent;

    RecommendTimeCallback(RecommendDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onCollapsed() {
        PreferenceUtil.putLong(parent.itemActions.sourceTag, "recommend_show_time", DateFormatter.computeExpiry(System.currentTimeMillis(), 6, 24));
        PreferenceUtil.apply();

        // The restart makes onCreateLoader read the new time; until the current time passes it,
        // the query leaves out type-998 feeds.
        parent.itemActions.feedFragment.getLoaderManager().restartLoader(0, null, parent.itemActions.feedFragment.refreshCallbacks);
    }
}
