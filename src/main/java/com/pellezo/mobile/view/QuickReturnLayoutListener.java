package com.pellezo.mobile.view;

import android.view.ViewTreeObserver;

/**
 * After each layout, takes the scroll view's content height as the sticky limit and places the
 * sticky view again.
 */
final class QuickReturnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final QuickReturnScrollView view;

    QuickReturnLayoutListener(QuickReturnScrollView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        if (view.getChildCount() > 0) {
            view.stickyLimit = view.getChildAt(0).getHeight();
        }
        view.updateStickyPosition();
    }
}
