package com.pellezo.mobile.story;

/**
 * Told once, after the parallax pager's first layout, the scale and offsets that story items are
 * placed with.
 */
public interface ParallaxListener {
    void onParallaxScroll(float scale, float offsetX, float offsetY, float altOffset);
}
