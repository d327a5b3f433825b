/*
 * Comparator that sorts offline Letters by creation time in ascending order, placing null letters
 * or null times last.
 */
package com.pellezo.mobile.message;

import com.pellezo.mobile.model.response.Letter;

import java.util.Comparator;

final class MessageOrderComparator implements Comparator {

    final MessageHandler owner;

    MessageOrderComparator(MessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Any element that is not a Letter throws ClassCastException here.
        Letter letter1 = (Letter) o1;
        Letter letter2 = (Letter) o2;
        String p1 = letter1 == null ? null : letter1.getCreateTimeLong();
        String p2 = letter2 == null ? null : letter2.getCreateTimeLong();

        if ((p1 == null) && (p2 == null)) {
            return 0;
        }

        if (p1 == null) {
            return 1;
        }

        if (p2 == null) {
            return -1;
        }

        // Times compare as strings, so the order is numeric only for equal-length values; "999"
        // sorts after "1000".
        return p1.compareTo(p2);
    }
}
