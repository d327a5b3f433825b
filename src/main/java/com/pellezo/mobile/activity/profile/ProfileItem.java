/*
 * Mutable record for one profile row: its type, a count and its display text.
 */
package com.pellezo.mobile.activity.profile;

public final class ProfileItem {

    public int itemCount;
    public int itemType;
    public String text;

    public ProfileItem() {
    }
}
