/*
 * Moves the month wheel to an index reported while it changes and stores that label as the popup's
 * selectedMonth. It then rechecks whether the finish button may stay enabled for the selected
 * year.
 */
package com.pellezo.mobile.view;

import android.widget.Button;

import java.util.ArrayList;

final class MonthWheelChangeListener implements IndexChangeListener {
    final DateWheelPopup owner;
    final WheelView monthWheel;
    final ArrayList months;
    final Button finishButton;

    MonthWheelChangeListener(DateWheelPopup owner, WheelView monthWheel, ArrayList months, Button finishButton) {
        this.owner = owner;
        this.monthWheel = monthWheel;
        this.months = months;
        this.finishButton = finishButton;
    }

    @Override
    public final void onIndexChanged(int index) {
        monthWheel.setCurrentItem(index);
        // The months list is shared with updateMonthWheel, so after a year switch the label comes
        // from the refreshed list.
        owner.selectedMonth = (String) months.get(index);
        owner.updateFinishButton(finishButton);
    }
}
