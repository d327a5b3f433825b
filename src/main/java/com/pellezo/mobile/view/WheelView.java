package com.pellezo.mobile.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pellezo.mobile.adapter.ViewProvider;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical wheel that shows a few rows of its adapter around the current one. Dragging or
 * flinging scrolls it; when it settles it snaps to a row and tells its stop listeners, and each
 * change of the current row is told to its change listeners.
 */
public class WheelView extends View {
    private static final int DEF_VISIBLE_ITEMS = 5;

    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private int itemHeight = 0;
    WheelScrollController scroller;
    boolean isScrollingPerformed;
    int scrollingOffset;
    private boolean cyclic = false;
    private LinearLayout itemsLayout;
    private int firstItem;
    private ViewProvider viewAdapter;
    private final WheelViewRecycler recycle = new WheelViewRecycler(this, this);
    private final List<IndexChangeListener> changeListeners = new LinkedList<IndexChangeListener>();
    private final List<SelectionChangeListener> stopListeners = new LinkedList<SelectionChangeListener>();
    private final DataSetObserver dataObserver = new WheelDataObserver(this);
    private final Paint centerPaint = new Paint();

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        scroller = new WheelScrollController(context, new WheelScrollBridge(this));
        centerPaint.setColor(Color.LTGRAY);
        centerPaint.setStyle(Paint.Style.STROKE);
    }

    public ViewProvider getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(ViewProvider adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerObserver(dataObserver);
        }
        invalidateWheel(true);
    }

    public void setAdapter(ViewProvider adapter) {
        setViewAdapter(adapter);
    }

    public void addChangeListener(IndexChangeListener listener) {
        changeListeners.add(listener);
    }

    public void addStopListener(SelectionChangeListener listener) {
        stopListeners.add(listener);
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidateWheel(false);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || viewAdapter.getCount() == 0) {
            return;
        }
        int count = viewAdapter.getCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            while (index < 0) {
                index += count;
            }
            index %= count;
        }
        if (index == currentItem) {
            return;
        }
        if (animated) {
            scroll(index - currentItem, 0);
        } else {
            scrollingOffset = 0;
            currentItem = index;
            for (IndexChangeListener listener : changeListeners) {
                listener.onIndexChanged(currentItem);
            }
            invalidate();
        }
    }

    /** Scrolls by the given number of rows; a time of 0 takes the controller's default. */
    public void scroll(int itemsToScroll, int time) {
        int distance = itemsToScroll * getItemHeight() - scrollingOffset;
        scroller.smoothScroll(distance, time);
    }

    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            recycle.clearRecycled();
            if (itemsLayout != null) {
                itemsLayout.removeAllViews();
            }
            scrollingOffset = 0;
        } else if (itemsLayout != null) {
            recycle.recycleItems(itemsLayout, firstItem, new WheelItemRange(this));
        }
        invalidate();
    }

    void notifyScrollingStarted() {
        // Keeps a surrounding scroll view from taking over the drag.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    void notifyScrollingFinished() {
        for (SelectionChangeListener listener : stopListeners) {
            listener.onSelectionChanged();
        }
    }

    /** Moves the rows by delta pixels, changing the current row for each whole row passed. */
    void doScroll(int delta) {
        scrollingOffset += delta;
        int height = getItemHeight();
        int count = scrollingOffset / height;
        int pos = currentItem - count;
        int itemCount = viewAdapter == null ? 0 : viewAdapter.getCount();
        int fixPos = scrollingOffset % height;
        if (Math.abs(fixPos) <= height / 2) {
            fixPos = 0;
        }
        if (cyclic && itemCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        } else if (pos < 0) {
            count = currentItem;
            pos = 0;
        } else if (pos >= itemCount) {
            count = currentItem - itemCount + 1;
            pos = itemCount - 1;
        } else if (pos > 0 && fixPos > 0) {
            pos--;
            count++;
        } else if (pos < itemCount - 1 && fixPos < 0) {
            pos++;
            count--;
        }
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos, false);
        } else {
            invalidate();
        }
        scrollingOffset = offset - count * height;
    }

    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        }
        if (itemHeight == 0) {
            // Before any row is measured, a row takes an equal share of the height (at least 1).
            return Math.max(1, getHeight() / visibleItems);
        }
        return itemHeight;
    }

    private WheelItemRange getItemsRange() {
        int height = getItemHeight();
        int first = currentItem;
        int count = 1;
        while (count * height < getHeight()) {
            first--;
            count += 2;
        }
        if (scrollingOffset != 0) {
            if (scrollingOffset > 0) {
                first--;
            }
            count++;
            int emptyItems = scrollingOffset / height;
            first -= emptyItems;
            count += Math.abs(emptyItems);
        }
        return new WheelItemRange(this, first, count);
    }

    private boolean rebuildItems() {
        boolean updated;
        WheelItemRange range = getItemsRange();
        if (itemsLayout != null) {
            int first = recycle.recycleItems(itemsLayout, firstItem, range);
            updated = firstItem != first;
            firstItem = first;
        } else {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
            updated = true;
        }
        if (!updated) {
            updated = firstItem != range.getFirstIndex() || itemsLayout.getChildCount() != range.getCount();
        }
        if (firstItem > range.getFirstIndex() && firstItem <= range.getLastIndex()) {
            for (int i = firstItem - 1; i >= range.getFirstIndex(); i--) {
                if (!addViewItem(i, true)) {
                    break;
                }
                firstItem = i;
            }
        } else {
            firstItem = range.getFirstIndex();
        }
        int first = firstItem;
        for (int i = itemsLayout.getChildCount(); i < range.getCount(); i++) {
            if (!addViewItem(firstItem + i, false) && itemsLayout.getChildCount() == 0) {
                first++;
            }
        }
        firstItem = first;
        return updated;
    }

    private boolean addViewItem(int index, boolean first) {
        View view = getItemView(index);
        if (view == null) {
            return false;
        }
        if (first) {
            itemsLayout.addView(view, 0);
        } else {
            itemsLayout.addView(view);
        }
        return true;
    }

    private View getItemView(int index) {
        if (viewAdapter == null || viewAdapter.getCount() == 0) {
            return null;
        }
        int count = viewAdapter.getCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return viewAdapter.getHeaderView(recycle.getRecycledEmptyItem(), itemsLayout);
            }
            while (index < 0) {
                index += count;
            }
            index %= count;
        }
        return viewAdapter.getView(index, recycle.getRecycledItem(), itemsLayout);
    }

    private void layoutItems(int width) {
        itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (viewAdapter != null && viewAdapter.getCount() > 0) {
            rebuildItems();
            layoutItems(width);
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            int wanted = itemHeight == 0 && (itemsLayout == null || itemsLayout.getChildAt(0) == null)
                    ? getSuggestedMinimumHeight() : getItemHeight() * visibleItems;
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getCount() == 0) {
            return;
        }
        if (rebuildItems()) {
            layoutItems(getWidth());
        }
        int height = getItemHeight();
        canvas.save();
        int top = (currentItem - firstItem) * height + (height - getHeight()) / 2;
        canvas.translate(0, -top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        int center = getHeight() / 2;
        canvas.drawRect(0, center - height / 2, getWidth(), center + height / 2, centerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP && !isScrollingPerformed) {
            // A tap above or below the centre row scrolls to the tapped row.
            int distance = (int) event.getY() - getHeight() / 2;
            int height = getItemHeight();
            int items = (distance + (distance > 0 ? height / 2 : -height / 2)) / height;
            int target = currentItem + items;
            if (items != 0 && (cyclic || (target >= 0 && target < viewAdapter.getCount()))) {
                scroll(items, 0);
            }
        }
        return scroller.onTouchEvent(event);
    }
}
