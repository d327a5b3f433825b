/*
 * Single-method interface for showing a menu; MenuShowAnimator implements it with an animated
 * show.
 */
package com.pellezo.mobile.activity.feed;

public interface MenuAnimationAction {
    public abstract void show();
}
