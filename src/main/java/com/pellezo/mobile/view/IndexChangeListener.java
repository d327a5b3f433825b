/*
 * Callback receiving a new index, as AreaIndexListener does for area wheels.
 */
package com.pellezo.mobile.view;

public interface IndexChangeListener {
    public void onIndexChanged(int newIndex);
}
