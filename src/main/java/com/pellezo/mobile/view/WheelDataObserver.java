/*
 * Redraws the wheel on adapter changes, passing true to invalidateWheel when the data set is
 * invalidated and false when it merely changed.
 */
package com.pellezo.mobile.view;

import android.database.DataSetObserver;

final class WheelDataObserver extends DataSetObserver {
    final WheelView wheelView;


    WheelDataObserver(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void onChanged() {
        wheelView.invalidateWheel(false);
    }

    @Override
    public final void onInvalidated() {
        wheelView.invalidateWheel(true);
    }
}
