package com.pellezo.mobile.view;

import android.view.View;

class DateWheelWindow$1 implements View.OnClickListener {

    final DateWheelPopup popup;

    DateWheelWindow$1(DateWheelPopup popup) {
        this.popup = popup;
    }

    /**
     * Every click confirms the popup passed in.
     */
    @Override
    public void onClick(View view) {
        this.popup.onConfirm();
    }

}
