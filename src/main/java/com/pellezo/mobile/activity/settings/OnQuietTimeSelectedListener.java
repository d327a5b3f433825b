/*
 * Receives the start and end hours picked in the quiet-time dialog.
 */
package com.pellezo.mobile.activity.settings;

public abstract interface OnQuietTimeSelectedListener
  {
    public abstract void onSelected(int startHour, int endHour);
  }
