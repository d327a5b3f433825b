/*
 * Polls the controller's Scroller on each message, reports the Y change since the last poll to the
 * listener, and reposts the same message until the Scroller finishes.
 */
package com.pellezo.mobile.view;

import android.os.Handler;
import android.os.Message;

final class WheelScrollHandler extends Handler {
    final WheelScrollController owner;

    WheelScrollHandler(WheelScrollController wheelScrollController) {
        owner = wheelScrollController;
    }

    @Override
    public final void handleMessage(Message message) {
        owner.scroller.computeScrollOffset();
        int currOffset = owner.scroller.getCurrY();
        // The delta is old minus new Y, so smoothScroll(40) delivers -40 in total, opposite in
        // sign to its argument.
        int offsetDiff = owner.scrollOffset - currOffset;
        owner.scrollOffset = currOffset;
        if (offsetDiff != 0) {
            owner.listener.onScrollBy(offsetDiff);

        }
        if (Math.abs(currOffset - owner.scroller.getFinalY()) <= 0) {
            owner.scroller.getFinalY();
            owner.scroller.forceFinished(true);
        }
        if (!owner.scroller.isFinished()) {
            owner.handler.sendEmptyMessage(message.what);

            return;
        }
        // 0 为滚动消息,1 为停止消息
        if (message.what == 0) {
            owner.finishScroll();
            return;
        } else {
            owner.notifyScrollEnd();

        }
    }
}
