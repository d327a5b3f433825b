/*
 * A page of ListItem rows with a cursor and sizes; items starts null.
 */
package com.pellezo.mobile.model.entity;

import java.util.ArrayList;

public final class PagedList {

    public String title = "";
    public int pageSize = 10;
    public String cursor = "";
    public int limit = 10;
    public ArrayList<ListItem> items;

}
