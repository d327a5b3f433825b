/*
 * Callback for a tab being selected or selected again.
 */
package com.pellezo.mobile.view;

public interface ToggleCallback {
    public void onTabSelected();

    public void onTabReselected();
}
