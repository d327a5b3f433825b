/*
 * Callback interface with a single argument-less action.
 */
package com.pellezo.mobile.view;

public interface SimpleCallback {
    void onAction();
}
