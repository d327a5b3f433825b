/*
 * Handles index changes on the year wheel. It updates yearIndex and selectedYear and rereads the
 * month label at the month wheel's current position. In end-date mode it then lets the popup
 * rebuild the month wheel, and it rechecks the finish button.
 */
package com.pellezo.mobile.view;

import android.widget.Button;

import java.util.ArrayList;

final class YearWheelChangeListener implements IndexChangeListener {
    final DateWheelPopup owner;
    final WheelView yearWheel;
    final ArrayList years;
    final ArrayList months;
    final WheelView monthWheel;
    final Button finishButton;

    YearWheelChangeListener(DateWheelPopup owner, WheelView yearWheel, ArrayList years, ArrayList months, WheelView monthWheel, Button finishButton) {
        this.owner = owner;
        this.yearWheel = yearWheel;
        this.years = years;
        this.months = months;
        this.monthWheel = monthWheel;
        this.finishButton = finishButton;
    }

    @Override
    public final void onIndexChanged(int index) {
        owner.yearIndex = index;
        yearWheel.setCurrentItem(index);
        owner.selectedYear = (String) years.get(index);
        owner.selectedMonth = (String) months.get(monthWheel.getCurrentItem());
        // Only end dates offer until now, so only mode 1 may swap the month list.
        if (owner.mode == 1) {
            owner.updateMonthWheel(monthWheel, months);
        }
        owner.updateFinishButton(finishButton);
    }
}
