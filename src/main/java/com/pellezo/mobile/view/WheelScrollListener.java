/*
 * Callbacks for scroll start, each pixel delta, release settling and end.
 */
package com.pellezo.mobile.view;

public interface WheelScrollListener {
    public void onScrollBegin();

    public void onScrollBy(int delta);

    public void onScrollEnd();

    public void onFling();
}
