/*
 * Runs when the year wheel stops. It records the wheel's position as yearIndex and its label as
 * selectedYear, rebuilds the month wheel in end-date mode, and rechecks the finish button.
 */
package com.pellezo.mobile.view;

import android.widget.Button;

import java.util.ArrayList;

final class YearWheelStopListener implements SelectionChangeListener {
    final DateWheelPopup owner;
    final WheelView yearWheel;
    final ArrayList years;
    final ArrayList months;
    final WheelView monthWheel;
    final Button finishButton;

    YearWheelStopListener(DateWheelPopup owner, WheelView yearWheel, ArrayList years, ArrayList months, WheelView monthWheel, Button finishButton) {
        this.owner = owner;
        this.yearWheel = yearWheel;
        this.years = years;
        this.months = months;
        this.monthWheel = monthWheel;
        this.finishButton = finishButton;
    }

    @Override
    public final void onSelectionChanged() {
        owner.yearIndex = yearWheel.getCurrentItem();
        owner.selectedYear = (String) years.get(owner.yearIndex);
        // Read before updateMonthWheel, which may replace the list contents and reset the month to
        // the first label.
        owner.selectedMonth = (String) months.get(monthWheel.getCurrentItem());
        if (owner.mode == 1) {
            owner.updateMonthWheel(monthWheel, months);
        }
        owner.updateFinishButton(finishButton);
    }
}
