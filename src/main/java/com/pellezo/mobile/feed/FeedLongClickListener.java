/*
 * Long-press handler for feed rows that offers a single repost item in a dialog for the feed types
 * it accepts. Choosing that item goes to RepostClickListener, which runs the profile completion
 * check and then hands off to RepostCallback to open the forward screen. The activity is held
 * through a weak reference, so a listener that outlives its screen does not keep the screen alive.
 * Each use reads the reference again.
 */
package com.pellezo.mobile.feed;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.pellezo.mobile.R;
import com.pellezo.mobile.model.entity.Feed;
import com.pellezo.mobile.model.entity.FeedEntity;
import com.pellezo.mobile.model.entity.VideoEntity;
import com.pellezo.mobile.util.CommonUtil;
import com.pellezo.mobile.view.AlertDialogBuilder;

import java.lang.ref.WeakReference;

public final class FeedLongClickListener implements AdapterView.OnItemLongClickListener {
    private Dialog dialog;
    WeakReference<Activity> activityRef;
    protected String source;

    public FeedLongClickListener(Activity activity, String source) {
        this.activityRef = new WeakReference(activity);
        this.source = source;
    }

    public FeedLongClickListener(Fragment fragment, String source) {
        // The fragment must already be attached, since its activity is read once here and never
        // refreshed.
        this(fragment.getActivity(), source);
    }

    public final void dismissDialog() {
        CommonUtil.dismissDialog(this.activityRef.get(), this.dialog);
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        boolean showForward;
        Feed feed = (Feed) adapterView.getAdapter().getItem(position);
        if (feed != null) {
            int feedType = feed.getType();
            // Only these feed types offer the repost option
            if (feedType == 3 || feedType == 4 || feedType == 2 || ((feedType == 18 && ((VideoEntity) feed.getEntity()).getDuration() == 0) || feedType == 14 || feedType == 7 || feedType == 6 || feedType == 20 || feedType == 5 || feedType == 0 || feedType == 1)) {
                showForward = true;
            } else {
                // Types outside both groups get no dialog, and so does type 18 when its video
                // duration is not 0.
                showForward = feedType == 10 || feedType == 11 || feedType == 9 || feedType == 15 || feedType == 12 || feedType == 16 || feedType == 17 || feedType == 19;
            }
            if (showForward && this.activityRef.get() != null) {
                FeedEntity entity = feed.getEntity();
                // Video entities whose duration field is 1 are excluded even when their type
                // qualifies.
                if (!(entity instanceof VideoEntity) || ((VideoEntity) entity).getDuration() != 1) {
                    new AlertDialogBuilder(this.activityRef.get()).setTitle(this.activityRef.get().getString(R.string.operate)).setItems(new String[]{this.activityRef.get().getString(R.string.repost)}, new RepostClickListener(this, feed)).show();
                }
            }
        }
        // Returning true consumes the long press, so the list does not also fire a normal item
        // click.
        return true;
    }
}
