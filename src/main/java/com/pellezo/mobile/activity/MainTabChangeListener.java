/*
 * Hides the red dot on MainActivity's "tab3" tab when that tab is selected and saves "0" under the
 * redpoint_my preference.
 */
package com.pellezo.mobile.activity;

import android.view.View;
import android.widget.TabHost;

import com.pellezo.mobile.util.PreferenceUtil;

final class MainTabChangeListener implements TabHost.OnTabChangeListener {
    final MainActivity activity;

    MainTabChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabChanged(String tabId) {
        // The visibility check means the preference is written only while the dot is showing, not
        // on every selection of tab3.
        if (tabId.equals("tab3") && activity.myTabPoint.getVisibility() == View.VISIBLE) {
            activity.myTabPoint.setVisibility(View.GONE);
            PreferenceUtil.putString("redpoint_my", "0");
            PreferenceUtil.commit();
        }
    }

}
