package com.pellezo.mobile.view;

/**
 * Told when the search bar's slide animation has drawn its last frame.
 */
public interface AnimEndCallback {
    void onAnimationEnd();
}
