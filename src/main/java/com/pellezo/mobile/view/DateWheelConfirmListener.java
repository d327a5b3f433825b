/*
 * Forwards a click on whichever view it is attached to into the popup's onConfirm call.
 */
package com.pellezo.mobile.view;

import android.view.View;

class DateWheelConfirmListener implements View.OnClickListener {

    final DateWheelPopup popup;

    DateWheelConfirmListener(DateWheelPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        this.popup.onConfirm();
    }

}
