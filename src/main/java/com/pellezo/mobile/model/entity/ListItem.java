/*
 * Named list entry with a public limit that defaults to 10.
 */
package com.pellezo.mobile.model.entity;

public final class ListItem {

    public String name = "";
    public int limit = 10;

}
