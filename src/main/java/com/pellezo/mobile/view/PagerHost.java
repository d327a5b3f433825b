package com.pellezo.mobile.view;

/**
 * What a page indicator reads from the pager it follows: the number of pages to show.
 */
public interface PagerHost {
    int getCount();
}
