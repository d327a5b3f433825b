/*
 * Runs when the month wheel stops: it records the wheel's position as monthIndex and takes that
 * label as selectedMonth from the shared list.
 */
package com.pellezo.mobile.view;

import android.widget.Button;

import java.util.ArrayList;

final class MonthWheelStopListener implements SelectionChangeListener {
    final DateWheelPopup owner;
    final WheelView monthWheel;
    final ArrayList months;
    final Button finishButton;

    MonthWheelStopListener(DateWheelPopup owner, WheelView monthWheel, ArrayList months, Button finishButton) {
        this.owner = owner;
        this.monthWheel = monthWheel;
        this.months = months;
        this.finishButton = finishButton;
    }

    @Override
    public final void onSelectionChanged() {
        owner.monthIndex = monthWheel.getCurrentItem();
        owner.selectedMonth = (String) months.get(owner.monthIndex);
        // Rechecks the button, which is disabled for months after the current one in the current
        // year.
        owner.updateFinishButton(finishButton);
    }
}
