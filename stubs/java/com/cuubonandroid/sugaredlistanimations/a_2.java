/*
 * Stand-in for the list scroll listener base of the "sugared list animations" library: an
 * AbsListView.OnScrollListener whose two callbacks the subclass supplies.
 */
package com.cuubonandroid.sugaredlistanimations;

import android.widget.AbsListView;

public abstract class a_2 implements AbsListView.OnScrollListener {
}
