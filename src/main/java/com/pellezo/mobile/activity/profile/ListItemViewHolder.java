/*
 * Holds references to the widgets of one row in a common list screen, together with the
 * BaseCommonListActivity that owns the row. It has no behaviour: its fields are package-visible
 * and are filled and read by the code that builds rows.
 */
package com.pellezo.mobile.activity.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ListItemViewHolder {

    final BaseCommonListActivity activity;
    ImageView ivPhoto;
    TextView tvBeenFollowed;
    LinearLayout detailLayout;
    TextView tvCompany;
    ImageView ivBeenFollowed;
    TextView tvName;
    View dividerView;
    LinearLayout layoutContainer;
    RelativeLayout layoutTop;
    TextView titleView;
    LinearLayout footerLayout;
    ProgressBar progressBar;
    RelativeLayout layoutButton;
    TextView tvButton;
    ImageView ivButton;
    ImageView ivArrowRight;
    TextView extraView;
    RelativeLayout actionLayout;
    TextView tvTitle;

    /**
     * Protected, so only code in this package or a subclass can create a holder.
     */
    protected ListItemViewHolder(BaseCommonListActivity basecommonlistactivity) {
        activity = basecommonlistactivity;
    }
}
