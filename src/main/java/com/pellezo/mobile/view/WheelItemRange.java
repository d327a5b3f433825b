/*
 * A run of consecutive wheel item indexes given by first index and count; the last index is first
 * + count - 1, so first 2 with count 3 covers 2 to 4, and count 0 contains nothing.
 */
package com.pellezo.mobile.view;

public final class WheelItemRange {
    private int firstIndex;
    private int count;

    final WheelView wheelView;

    public WheelItemRange(WheelView w) {
        this(w, 0, 0);
    }

    public WheelItemRange(WheelView wheelView,int first,int count){
        this.wheelView = wheelView;
        this.firstIndex=first;
        this.count=count;
    }

    public final int getFirstIndex() {
        return firstIndex;
    }

    public final int getLastIndex() {
        return (firstIndex + count) - 1;
    }

    public final int getCount(){
        return count;
    }

    public final boolean containsIndex(int i){
        return i >= firstIndex && i <= getLastIndex();
    }

}
