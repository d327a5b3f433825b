package com.pellezo.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that moves stickyView with translateY relative to anchorView. mode picks the
 * behaviour and is never changed here. At 2 the sticky view sits at the anchor's top, never above
 * 0.
 */
public class QuickReturnScrollView extends ScrollView {

	View stickyView;

	private View anchorView;
	int stickyLimit;
	int triggerDistance;

	private int scrollState = 0;
	private int lastOffset = 0;

	private int mode = 2;

	public QuickReturnScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getViewTreeObserver().addOnGlobalLayoutListener(new QuickReturnLayoutListener(this));
	}

	@Override
	protected void onScrollChanged(int x, int y, int ox, int oy) {
		super.onScrollChanged(x, y, ox, oy);
		updateStickyPosition();
	}

	public final void updateStickyPosition() {
		if (anchorView == null || stickyView == null) {
			return;
		}
		if (mode == 0) {
			// Quick return: the sticky view scrolls away and comes back when scrolling back
			int p = anchorView.getTop() - Math.min(stickyLimit - getHeight(), getScrollY());
			switch (scrollState) {
			case 0:
				if (p < -triggerDistance) {
					// Up, but it hasn't moved enough
					scrollState = 1;
					lastOffset = p;
				}
				break;
			case 1:
				// If the view is going up
				if (p > lastOffset) {
					// View is going down, so reset
					scrollState = 2;
				} else {
					lastOffset = p;
				}
				break;
			case 2:
				int d = p - lastOffset - triggerDistance;

				if (d > 0) {
					// The view is moving back down, so reduce the amount it needs to move to stick
					lastOffset = p - triggerDistance;
					d = 0;
				}
				if (p > 0) {
					// The view has returned to the top
					scrollState = 0;
					d = p;
				}
				if (d < -triggerDistance) {
					// The view has moved up by enough over the original offset
					scrollState = 1;
					lastOffset = p;
				}
				p = d;

				break;
			default:
				p = 0;
			}
			// Math.min(0, p) keeps the sticky view from moving below its laid-out place.
			ViewAnimHelper.translateY(stickyView, Math.min(0, p));
		} else if (mode == 1) {
			// Follows the anchor until it reaches the top, then stays there
			int p = Math.max(0, anchorView.getTop() - getScrollY());
			ViewAnimHelper.translateY(stickyView, p);
		} else if (mode == 2) {
			ViewAnimHelper.translateY(stickyView, Math.max(0, anchorView.getTop()));
		}
	}
}
