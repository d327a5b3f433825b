package com.pellezo.mobile;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps tabs in a list and adds no indicator views, so
 * MainActivity's tab views would not exist; this shadow lets the framework's TabHost run whole.
 * Both are registered for every test in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The same for the tab specs, whose indicators and contents the framework then keeps. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
