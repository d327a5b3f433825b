/*
 * Stores a row's views once they have been found in LeaveMessageAdapter.getView. It is kept as the
 * row's tag so recycled rows skip the lookups.
 */
package com.pellezo.mobile.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

final class LeaveMessageHolder
{

    LeaveMessageHolder(LeaveMessageAdapter adapter)
    {
        this.adapter = adapter;
    }

    public View divider;
    public RadioButton radioButton;
    public TextView contentView;
    final LeaveMessageAdapter adapter;
    public TextView titleView;
}
