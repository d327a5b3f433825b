/*
 * Callback notified when something is shown or hidden.
 */
package com.pellezo.mobile.view;

public interface VisibilityCallback {
    public void onShow();

    public void onHide();
}
