/*
 * Caches one grid cell's avatar, name, progress bar and root layout for RecentVisitAdapter; it is
 * kept in the cell's tag so recycled cells skip findViewById.
 */
package com.pellezo.mobile.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class RecentVisitViewHolder {
    final RecentVisitAdapter adapter;
    ImageView avatar;
    ProgressBar progressBar;
    TextView name;
    RelativeLayout rootLayout;

    RecentVisitViewHolder(RecentVisitAdapter adapter) {
        this.adapter = adapter;
    }
}
