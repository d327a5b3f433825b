/*
 * Pools item views removed from a wheel's layout for reuse: recycleItems moves children outside
 * the visible range into one of two pools, and the getters return pooled views first in, first
 * out, or null when a pool is empty.
 */
package com.pellezo.mobile.view;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

public final class WheelViewRecycler {
    final WheelView wheelView;
    private WheelView countWheel;
    private List<View> itemViews;
    private List<View> emptyItemViews;

    public WheelViewRecycler(WheelView itemWheel, WheelView countWheel) {
        wheelView = itemWheel;
        this.countWheel = countWheel;
    }

    /**
     * 将滚动掉屏幕之外的条目项目重复利用起来
     */
    public final int recycleItems(LinearLayout container, int firstIndex, WheelItemRange range) {
        // offset starts at the first child's index and gains one per leading child removed; e.g.
        // first index 3, range 5 to 9, seven children: the children for 3 and 4 go and 5 is
        // returned.
        int offset = firstIndex;
        for (int j = 0; j < container.getChildCount(); ) {
            if (!range.containsIndex(firstIndex)) {
                View view = container.getChildAt(j);
                int count = countWheel.getViewAdapter().getCount();
                // Indexes outside the adapter's items on a non-cyclic wheel go to the separate
                // empty pool.
                if ((firstIndex < 0 || firstIndex >= count) && !countWheel.isCyclic()) {
                    emptyItemViews = addToRecycled(view, emptyItemViews);
                } else {
                    itemViews = addToRecycled(view, itemViews);
                }
                // Removing at j shifts the next child into slot j, so j advances only when a child
                // is kept.
                container.removeViewAt(j);
                if (j == 0) {
                    offset++;
                }
            } else {
                j++;
            }

            firstIndex++;
        }

        return offset;
    }

    public final View getRecycledItem() {
        return pollRecycled(itemViews);
    }

    public final View getRecycledEmptyItem() {
        return pollRecycled(emptyItemViews);
    }

    public final void clearRecycled() {
        if (itemViews != null) {
            itemViews.clear();
        }
        if (emptyItemViews != null) {
            emptyItemViews.clear();
        }
    }

    private static List<View> addToRecycled(View view, List<View> recyclerItems) {
        if (recyclerItems == null) {
            recyclerItems = new LinkedList<View>();

        }
        recyclerItems.add(view);
        return recyclerItems;
    }

    private static View pollRecycled(List<View> recyclerItems) {
        View view;
        if (recyclerItems == null || recyclerItems.size() <= 0) {
            view = null;
        } else {
            view = recyclerItems.get(0);
            recyclerItems.remove(0);
        }
        return view;
    }
}
