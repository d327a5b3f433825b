/*
 * On a selection change, copies the wheel's current item into the window's second index and
 * refreshes the selected first- and second-level areas from the window's lists.
 */
package com.pellezo.mobile.view;

final class AreaSelectionListener implements SelectionChangeListener {
    final AreaWheelWindow window;
    final WheelView wheelView;


    AreaSelectionListener(final AreaWheelWindow areaWheelWindow, final WheelView wheelView) {
        window = areaWheelWindow;
        this.wheelView = wheelView;
    }

    @Override
    public final void onSelectionChanged() {
    	window.secondIndex = wheelView.getCurrentItem();
        window.selectedFirstArea = window.firstLevelAreas.get(window.firstIndex);
        // Without second-level areas, selectedSecondArea is left unchanged.
        if (window.secondLevelAreas != null && window.secondLevelAreas.size() > 0) {
            window.selectedSecondArea = window.secondLevelAreas.get(window.secondIndex);
        }
    }
}
