package com.pellezo.mobile.adapter.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one row of the "comments that mention me" list (MentionCommentAdapter).
 */
public class MentionCommentViewHolder {
    public ImageView avatar;
    public TextView name;
    public TextView position;
    public TextView content;
    public TextView company;
    public TextView target;
    public TextView time;
    public LinearLayout infoLayout;
}
