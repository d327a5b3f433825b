/*
 * Orders connection entries newest first by comparing their timestamps as long values. For
 * timestamps 200 and 100 the difference is 100, so compare returns -1 and the entry with 200 sorts
 * ahead; equal timestamps return 0.
 */
package com.pellezo.mobile.activity.message;

import com.pellezo.mobile.model.entity.ConnectionEntry;

import java.util.Comparator;

final class DescendingTimeComparator implements Comparator {
    final ConnectionsActivity activity;

    DescendingTimeComparator(ConnectionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        ConnectionEntry u1 = (ConnectionEntry) o1;
        ConnectionEntry u2 = (ConnectionEntry) o2;
        long diff = Long.valueOf(u1.getTimestamp()) - Long.valueOf(u2.getTimestamp());
        int result = 1;
        if (diff == 0L) {
            result = 0;
        } else if (diff > 0L) {
            result = -1;
        }
        return result;
    }
}
