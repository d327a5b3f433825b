/*
 * Used on an empty follow or company list: it opens the main screen's tab "1" and finishes this
 * screen. The bundle flag isPeopleList is true unless the company tab is active.
 */
package com.pellezo.mobile.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pellezo.mobile.activity.MainActivity;
import com.pellezo.mobile.util.Logger;

class OpenFriendsTabClickListener implements View.OnClickListener {
    final MyFriendsActivity activity;

    OpenFriendsTabClickListener(MyFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("test friends", (new StringBuilder("ispeople: ")).append(!activity.isCompanyList).toString());
        Intent i = new Intent(activity.getApplicationContext(), MainActivity.class);
        Bundle bundy = new Bundle();
        // Passed inside the "fragment_bundle" extra, not as a top-level extra.
        bundy.putBoolean("isPeopleList", !activity.isCompanyList);
        i.putExtra("fragment_bundle", bundy);
        i.putExtra("tab_index", "1");
        i.setFlags(0x4000000);
        activity.startActivity(i);
        // This screen finishes right after the launch.
        activity.finish();
    }
}
