/*
 * Adapts WheelScrollController callbacks to WheelView: marks and reports scroll start and end,
 * applies each delta via doScroll while clamping the offset to one view height either way, and
 * after release smooth-scrolls any leftover offset away.
 */
package com.pellezo.mobile.view;

final class WheelScrollBridge implements WheelScrollListener {
    final WheelView wheelView;


    WheelScrollBridge(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void onScrollBegin() {
        wheelView.isScrollingPerformed = true;
        wheelView.notifyScrollingStarted();
    }

    @Override
    public final void onScrollBy(int delta) {
        wheelView.doScroll(delta);
        int bothway = wheelView.getHeight();
        // Clamping also stops the scroller; e.g. with height 300 an offset of 350 becomes 300.
        if (wheelView.scrollingOffset > bothway) {
            wheelView.scrollingOffset = bothway;
            wheelView.scroller.stopScroll();
        } else
        if (wheelView.scrollingOffset < -bothway) {
            wheelView.scrollingOffset = -bothway;
            wheelView.scroller.stopScroll();
        }

    }

    @Override
    public final void onScrollEnd() {
        if (wheelView.isScrollingPerformed) {
            wheelView.notifyScrollingFinished();
            wheelView.isScrollingPerformed = false;
        }
        wheelView.scrollingOffset = 0;
        wheelView.invalidate();
    }

    @Override
    public final void onFling() {
        // A leftover of one pixel or less is left as it is.
        if (Math.abs(wheelView.scrollingOffset) > 1) {
            wheelView.scroller.smoothScroll(wheelView.scrollingOffset, 0);
        }
    }
}
