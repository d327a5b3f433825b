/*
 * Holds a name and an integer count, fixed at construction with no setters; unlike KeyValue, it
 * does not extend BaseData.
 */
package com.pellezo.mobile.data;

public final class NamedCount {

    private String name;
    private int count;

    public NamedCount(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public final String getName() {
        return name;
    }

    public final int getCount() {
        return count;
    }
}
