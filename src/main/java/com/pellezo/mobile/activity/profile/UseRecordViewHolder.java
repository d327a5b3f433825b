/*
 * Holds the time, name and position text views of one use record row. UseRecordAdapter creates one
 * per inflated row through the two-argument constructor and stores it as the row's tag.
 */
package com.pellezo.mobile.activity.profile;

import android.widget.TextView;

final class UseRecordViewHolder {

    final UseRecordActivity activity;
    TextView nameView;
    TextView positionView;
    TextView timeView;

    private UseRecordViewHolder(UseRecordActivity userecordactivity) {
        activity = userecordactivity;
    }

    UseRecordViewHolder(UseRecordActivity userecordactivity, byte byte0) {
        this(userecordactivity);
    }
}
