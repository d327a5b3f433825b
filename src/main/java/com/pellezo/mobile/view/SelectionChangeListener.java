/*
 * Argument-less callback fired when a selection changes.
 */
package com.pellezo.mobile.view;

public interface SelectionChangeListener {
    public void onSelectionChanged();
}
