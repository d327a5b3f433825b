/*
 * Holds loose public strings, counts and timestamps with no behavior; fields start at Java
 * defaults.
 */
package com.pellezo.mobile.api;

public final class DataBundle {
    public String text1;
    public String text2;
    public String text3;
    public String text4;
    public String text5;

    public int count1;
    public int count2;
    public int count3;

    public long time1;
    public long time2;
}
