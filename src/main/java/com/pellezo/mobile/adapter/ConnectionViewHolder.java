package com.pellezo.mobile.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Views of one row of ConnectionsAdapter.
 */
final class ConnectionViewHolder {
    final ConnectionsAdapter adapter;
    ImageView avatar;
    TextView name;
    TextView company;
    TextView title;
    ImageView tagVip;
    ImageView connectionsFrom;
    TextView followYou;
    ImageView arrowRight;
    Button followButton;
    ProgressBar followProgress;

    ConnectionViewHolder(ConnectionsAdapter adapter) {
        this.adapter = adapter;
    }
}
