/*
 * Plain data holder for one animValue tag: the target property, its from/to values and its timing
 * settings.
 */
package com.pellezo.mobile.story;

public final class AnimValue
{

    /** 属性名称 */
    public String name;
    /** 起始值 */
    public float from;
    /** 结束值 */
    public float to;
    public boolean bound;
    public int delay;
    public int endTime;
    public int type;
    public int changeTime;
    public int direction;

}
