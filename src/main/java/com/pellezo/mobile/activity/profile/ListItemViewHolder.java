package com.pellezo.mobile.activity.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches the child views of one list row so they are not looked up again on reuse. The fields are
 * assigned from outside; the constructor only keeps the activity.
 */
public final class ListItemViewHolder {

    final BaseCommonListActivity activity;
    ImageView avatarView;
    TextView countView;
    LinearLayout detailLayout;
    TextView detailView;
    ImageView iconView;
    TextView nameView;
    View dividerView;
    LinearLayout contentLayout;
    RelativeLayout rootLayout;
    TextView titleView;
    LinearLayout footerLayout;
    ProgressBar progressBar;
    RelativeLayout loadingLayout;
    TextView emptyTextView;
    ImageView leftIconView;
    ImageView rightIconView;
    TextView extraView;
    RelativeLayout actionLayout;
    TextView subtitleView;

    protected ListItemViewHolder(BaseCommonListActivity basecommonlistactivity) {
        activity = basecommonlistactivity;
    }
}
