/*
 * Holder for one profile row: a title, a value, a visibility flag and an integer type. The
 * two-argument constructor leaves visible false and type -1.
 */
package com.pellezo.mobile.activity.profile;

public final class ProfileFieldItem {
    public int type;
    public boolean visible;
    public String title;
    public String value;

    public ProfileFieldItem(String s, String s1) {
        title = "";
        value = "";
        visible = false;
        type = -1;
        title = s;
        value = s1;
    }

    public ProfileFieldItem(String s, String s1, boolean flag, int i) {
        title = "";
        value = "";
        visible = false;
        type = -1;
        title = s;
        value = s1;
        visible = flag;
        type = i;
    }
}
