package com.pellezo.mobile;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test helper: lets TabHost and its tab specs run their real code. Robolectric's own TabHost
 * shadow puts the tab indicators beside the TabWidget, so MainActivity's tab bar (a
 * FragmentTabHost) would have no tab views. Use with @Config(shadows = {RealTabHostShadow.class,
 * RealTabHostShadow.RealTabSpecShadow.class}).
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpecShadow {
    }
}
