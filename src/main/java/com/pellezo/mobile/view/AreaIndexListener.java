package com.pellezo.mobile.view;

final class AreaIndexListener implements IndexChangeListener {
    final AreaWheelWindow window;
    final WheelView wheelView;


    AreaIndexListener(AreaWheelWindow w1, WheelView w2) {
        window = w1;
        wheelView = w2;
    }

    @Override
    public final void onIndexChanged(int index) {
        window.secondIndex = index;
        wheelView.setCurrentItem(index);

        window.selectedFirstArea = window.firstLevelAreas.get(window.firstIndex);
        if (window.secondLevelAreas != null && window.secondLevelAreas.size() > 0) {
            window.selectedSecondArea = window.secondLevelAreas.get(window.secondIndex);
        }

    }
}
