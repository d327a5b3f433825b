/*
 * Pushes a new second-level index into an AreaWheelWindow and its wheel, then refreshes the
 * window's selected areas from its current first and second indexes.
 */
package com.pellezo.mobile.view;

final class AreaIndexListener implements IndexChangeListener {
    final AreaWheelWindow window;
    final WheelView wheelView;


    AreaIndexListener(AreaWheelWindow window, WheelView wheelView) {
        this.window = window;
        this.wheelView = wheelView;
    }

    @Override
    public final void onIndexChanged(int index) {
        window.secondIndex = index;
        wheelView.setCurrentItem(index);

        window.selectedFirstArea = window.firstLevelAreas.get(window.firstIndex);
        // With a null or empty second-level list, selectedSecondArea keeps its previous value.
        if (window.secondLevelAreas != null && window.secondLevelAreas.size() > 0) {
            window.selectedSecondArea = window.secondLevelAreas.get(window.secondIndex);
        }

    }
}
