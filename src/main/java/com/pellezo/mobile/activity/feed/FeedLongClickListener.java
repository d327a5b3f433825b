/*
 * Holds the avatar and name views of one ReferUserAdapter row.
 */
package com.pellezo.mobile.activity.feed;

import android.widget.ImageView;
import android.widget.TextView;

final class FeedLongClickListener {
    public TextView name;
    public ImageView avatar;
}
