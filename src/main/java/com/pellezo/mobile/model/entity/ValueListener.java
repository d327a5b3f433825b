/*
 * Callback that receives a changed int value through onValueChanged.
 */
package com.pellezo.mobile.model.entity;

public interface ValueListener
{
    void onValueChanged(int value);
}
