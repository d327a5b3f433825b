/*
 * Serializable news entry with public fields; toString shows only type and text, leaving out
 * newsId and count.
 */
package com.pellezo.mobile.model.entity;

import java.io.Serializable;

public final class NewsItem implements Serializable {

    public static int TYPE_ONE = 1;
    public static int TYPE_TWO = 2;

    public int type;
    public String text;
    public int newsId;
    public int count;

    @Override
    public String toString() {
        return "News [type=" + type + ", text=" + text + "]";
    }
}
